/*
 * These tests drive PermissionsMethod through a fresh ReactHost and act as Android would. They
 * read Robolectric's latest dialog, click its buttons, and feed permission or settings results
 * back into the launcher activity. The callback only counts its calls. A test passes when the
 * callback has fired exactly at the expected step: after Android's answer, after a return from
 * settings, or not at all when the user cancels.
 */
package com.pritenia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.pritenia.rnmethod.PermissionsMethod;
import com.pritenia.util.DialogEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** PermissionsMethod's explanation dialog, Android's answer and the refuse dialog. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * The permissions a location request is expected to ask for, in this order; answer replays
     * them with one result each.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    private ReactHost host;
    private PermissionsMethod method;
    /**
     * How many times the callback was invoked; each test asserts 0 before the deciding step and 1
     * after it.
     */
    private int calls;
    private final Callback callback = new Callback() {
        @Override
        public void invoke(Object... args) {
            calls++;
        }
    };

    @Before
    public void setUp() {
        // A new host per test resets PermissionsUtil.isCancel and LocationUtil's client, because
        // Robolectric keeps static state between tests.
        host = new ReactHost();
        // The module is found by its getName() in the host's map, so a name that doesn't match
        // gives null here.
        method = host.module("PermissionsMethod");
    }

    /** The latest dialog's title, after checking its icon and text against the enum. */
    private String dialogTitle(DialogEnum expected) {
        // getLatestDialog is null when no dialog has been shown, which
        // plainRequestsAskAndroidAtOnce relies on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expected.describe, ((TextView) dialog.findViewById(R.id.dialog_describe)).getText().toString());
        // Compares the resource id the icon drawable was created from with the enum's icon.
        assertEquals(expected.icon, shadowOf(((ImageView) dialog.findViewById(R.id.dialog_icon))
                .getDrawable()).getCreatedFromResId());
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    private void click(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private void answer(int result) {
        // Request code 100 is the code the activity is asked with, as
        // plainRequestsAskAndroidAtOnce asserts.
        host.activity.onRequestPermissionsResult(100, LOCATION, new int[]{result, result, result});
    }

    @Test
    public void allowAsksAndAGrantAnswers() {
        method.requestLocationPermissions(callback);
        assertEquals("定位信息", dialogTitle(DialogEnum.LOCATION));
        click(R.id.dialog_allow);
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        // Clicking allow only starts Android's request; the callback waits for its answer.
        assertEquals(0, calls);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, calls);
    }

    @Test
    public void plainRequestsAskAndroidAtOnce() {
        method.requestPermissions(new String[]{Manifest.permission.CAMERA}, callback);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(100, shadowOf(host.activity).getLastRequestedPermission().requestCode);
        host.activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, calls);
    }

    @Test
    public void aDenialOffersTheAppSettingsAndAGrantThereAnswers() {
        method.requestLocationPermissions(callback);
        click(R.id.dialog_allow);
        answer(PackageManager.PERMISSION_DENIED);
        // The denial brings up the refuse dialog in place of calling back.
        assertEquals("注意", dialogTitle(DialogEnum.REFUSE));
        click(R.id.dialog_allow);
        ShadowActivity.IntentForResult settings = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.pritenia", settings.intent.getDataString());
        assertEquals(0, calls);

        // The settings screen always answers RESULT_CANCELED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        host.activity.onActivityResult(settings.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(1, calls);
    }

    @Test
    public void cancelInvokesNothingAndLetsAskAgain() {
        method.requestCameraPermissions(callback);
        assertEquals("使用相机", dialogTitle(DialogEnum.CAMERA));
        click(R.id.dialog_cancel);
        // Cancel never reaches Android's permission request.
        assertNull(shadowOf(host.activity).getLastRequestedPermission());
        assertEquals(0, calls);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With both permissions already held, the second request calls back with no dialog
        // clicked.
        method.requestCameraPermissions(callback);
        assertEquals(1, calls);
    }
}
