/*
 * Drives RNGlobalConstants and RNGlobalMethod through ReactHost as JS would. It checks the
 * constants built from the bundled config asset and from a saved custom server, plus permission
 * requests, the version and channel callbacks, process exit and shipping-note toasts. One test
 * swaps the asset for a copy with one key missing by packing it into a zip and serving that
 * through a wrapped context.
 */
package com.pritenia;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.os.Process;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.pritenia.rnmethod.RNGlobalConstants;
import com.pritenia.rnmethod.RNGlobalMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RNGlobalConstants and RNGlobalMethod as JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

    private ReactHost host;
    private RNGlobalMethod method;
    /**
     * A one-slot array, so the anonymous callback can store its arguments; each invocation
     * replaces the previous answer.
     */
    private final Object[][] answer = new Object[1][];
    private final Callback callback = new Callback() {
        @Override
        public void invoke(Object... args) {
            answer[0] = args;
        }
    };

    @Before
    public void setUp() {
        host = new ReactHost();
        method = host.module("RNGlobalMethod");
    }

    @Test
    public void constantsComeFromTheConfigAsset() {
        Map<String, Object> constants = host.<RNGlobalConstants>module("RNGlobalConstants").getConstants();
        assertEquals("http://127.0.0.1:8000", constants.get("appApi"));
        assertEquals("http://127.0.0.1:9000", constants.get("webApi"));
        assertEquals("http://127.0.0.1:8080", constants.get("auto_update_url"));
        assertEquals(true, constants.get("is_update"));
        assertEquals(false, constants.get("editable"));
        assertEquals(false, constants.get("is_custom"));
        assertEquals("1.0.0", constants.get("currentVersion"));
        assertEquals("YOUR_CLIENT_KEY", constants.get("clientKey"));
        assertEquals(200000, constants.get("yingYanId"));
        assertEquals("成都市武侯区", constants.get("companyAddress"));
        // Counts every entry, so adding or dropping any constant also breaks this test.
        assertEquals(17, constants.size());
    }

    @Test
    public void aMissingKeyStopsFillingThere() throws Exception {
        // Removes the key together with its trailing comma so the rest stays valid JSON; the text
        // must match the asset's spacing exactly, or nothing is removed.
        String json = RNGlobalConstants.getJson("auto_update_config.json", host.context)
                .replace("\"yingYanId\": 200000,", "");
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "config.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry path follows an APK's layout, so ApkAssets can load the zip like one.
            zip.putNextEntry(new ZipEntry("assets/auto_update_config.json"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        final AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        Context withoutKey = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }

            // Returning itself keeps the replaced assets in use wherever the module goes through
            // getApplicationContext.
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        Map<String, Object> constants = new RNGlobalConstants(new ReactApplicationContext(withoutKey)).getConstants();
        assertEquals("司机", constants.get("appName"));
        // tabTaskPosition is still in the JSON yet is absent too, while appName is present, so
        // filling stopped at the removed key.
        assertFalse(constants.containsKey("yingYanId"));
        assertFalse(constants.containsKey("tabTaskPosition"));
    }

    @Test
    public void aSavedCustomServerReplacesTheConfigUrls() {
        method.saveIsCustom(true);
        method.saveCustomUrl("{\"appApi\":\"http://127.0.0.1:1\",\"webApi\":\"http://127.0.0.1:2\",\"auto_update_url\":\"http://127.0.0.1:3\"}");
        // A fresh ReactHost reads the constants anew, so the values just saved through
        // RNGlobalMethod must come back from storage.
        Map<String, Object> constants = new ReactHost().<RNGlobalConstants>module("RNGlobalConstants").getConstants();
        assertEquals("http://127.0.0.1:1", constants.get("appApi"));
        assertEquals("http://127.0.0.1:2", constants.get("webApi"));
        assertEquals("http://127.0.0.1:3", constants.get("auto_update_url"));
        assertEquals(true, constants.get("is_custom"));
        // With a custom server on, is_update is left out of the constants.
        assertFalse(constants.containsKey("is_update"));
    }

    @Test
    public void permissionChecksAskOnlyForAMissingSet() {
        ShadowActivity activity = shadowOf(host.activity);
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};
        // Granting all eight of these plus the two photo permissions leaves both checks with
        // nothing missing, so no request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        method.checkLocationPermission();
        method.checkPhotoPermission();
        assertNull(activity.getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        method.checkLocationPermission();
        // Denying one permission makes the location check request the whole set of eight, in this
        // order, with request code 1.
        assertEquals(1, activity.getLastRequestedPermission().requestCode);
        assertArrayEquals(location, activity.getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        method.checkPhotoPermission();
        // The photo check uses request code 2.
        assertEquals(2, activity.getLastRequestedPermission().requestCode);
    }

    @Test
    public void versionChannelAndExit() {
        method.getVersionCode(callback);
        assertEquals("1.0.0", answer[0][0]);
        method.getBuildChannel(callback);
        assertEquals("line", answer[0][0]);
        method.exitApp();
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void shippingNotesReportTheirAnswer() {
        method.startLocation("SN1", "1", "510100", "510107", "2", "0");
        assertEquals("定位成功！", ShadowToast.getTextOfLatestToast());
        method.stopLocation("SN1", "1", "510100", "510107", "2", "0");
        assertEquals("定位成功！", ShadowToast.getTextOfLatestToast());
        method.stopLocation("SN2", "1", "510100", "510107", "2", "0");
        // Stopping a note that was never started gives a failure toast carrying the NOT_STARTED
        // status, while the start and stop of SN1 both give the same success text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("定位失败！s:NOT_STARTED"));
    }
}
