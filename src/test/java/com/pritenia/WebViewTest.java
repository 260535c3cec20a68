/*
 * These tests make a BFWebView through the app's view manager and set its props as React would.
 * They read the events that ReactHost's CatalystInstance proxy records as view id, event name and
 * params. ShadowArguments lets the manager build event maps without React Native's JNI library.
 * Robolectric's ShadowWebView loads nothing. It records the URLs and data it is given and exposes
 * the clients and JavaScript interfaces. The tests call those clients directly to play the page,
 * the network and the camera.
 */
package com.pritenia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.pritenia.view.BFWebView;
import com.pritenia.view.WebViewInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The BFWebView view manager, the page's calls into the app and video upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactHost.ShadowArguments.class)
public class WebViewTest {

    private ReactHost host;
    private BFWebView view;
    private ShadowWebView shadow;

    @Before
    public void setUp() {
        host = new ReactHost();
        view = host.webViewManager.createView(new ThemedReactContext(host.context, host.context), null);
        // Events carry this id as their target, as pagesLoadAndReportToJs checks.
        view.setId(7);
        shadow = shadowOf(view);
    }

    private void props(Object... keysAndValues) {
        // Keys and values alternate, for example props("canGoBack", 0), and are applied through
        // the manager's prop setters.
        host.webViewManager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(keysAndValues)));
    }

    private ReadableMap lastParams() {
        // The third entry of an event is its params map.
        return (ReadableMap) host.events.get(host.events.size() - 1)[2];
    }

    @Test
    public void pagesLoadAndReportToJs() {
        // A second view exists, yet the first view's events still carry its own id 7.
        host.webViewManager.createView(new ThemedReactContext(host.context, host.context), null).setId(8);
        // Makes the shadow call the client's page start and finish callbacks on the next load.
        shadow.performSuccessfulPageLoadClientCallbacks();
        props("loadUrl", "http://127.0.0.1:9000/task");
        assertEquals("http://127.0.0.1:9000/task", shadow.getLastLoadedUrl());
        // Runs whatever the load posted to the main looper before the error is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // Every method other than isForMainFrame answers the Uri, so only it and getUrl may be
        // called on this request.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("isForMainFrame") ? true : Uri.parse("http://127.0.0.1:9000/task");
                    }
                });
        shadow.getWebViewClient().onReceivedError(view, mainFrame, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
        assertEquals(Arrays.asList("onStart", "onFinish", "onError"), host.eventNames());
        assertEquals(7, host.events.get(0)[0]);

        props("loadHtml", "<p>hi</p>");
        // Raw HTML is loaded with loadDataWithBaseURL, not as a URL.
        assertEquals("<p>hi</p>", shadow.getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void canGoBackGoesBackWhenItCan() {
        // Traced: value 1 sends nothing, while 0 and then 2 each send onCanGoBack with the view's
        // current answer, false then true.
        props("canGoBack", 1);
        assertTrue(host.events.isEmpty());
        props("canGoBack", 0);
        assertEquals(false, lastParams().getBoolean("canGoBack"));
        shadow.setCanGoBack(true);
        props("canGoBack", 2);
        // Index 1, since the earlier 0 sent the first event.
        assertEquals("onCanGoBack", host.eventNames().get(1));
        assertEquals(true, lastParams().getBoolean("canGoBack"));
    }

    @Test
    public void thePageCallsTheApp() throws Exception {
        // The page sees the app's object under the name "androidYZH".
        Object page = shadow.getJavascriptInterface("androidYZH");
        ((WebViewInterface) page).bfPayH5ToAoYouNativePage(true);
        assertEquals(true, lastParams().getBoolean("status"));
        // getMethod finds skipDriverAuth on the object's own class and only if it is public.
        Method skip = page.getClass().getMethod("skipDriverAuth");
        skip.setAccessible(true);
        skip.invoke(page);
        ((WebViewInterface) page).onMessageError("人脸识别失败");
        assertEquals("人脸识别失败", lastParams().getString("message"));
        // skipDriverAuth is what sends onFaceSucess, between the other two.
        assertEquals(Arrays.asList("onPayComplete", "onFaceSucess", "onMessageError"), host.eventNames());
    }

    @Test
    public void theFileChooserRecordsAVideoForThePage() {
        // With both permissions held, the chooser starts the camera without showing the permission
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A one-slot holder, since the anonymous callback can only capture effectively final
        // locals.
        final Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        };
        shadow.getWebChromeClient().onShowFileChooser(view, page, null);
        ShadowActivity.IntentForResult capture = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(168, capture.requestCode);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The video is written to a Uri from the app's file provider.
        assertEquals("com.pritenia.fileprovider", output.getAuthority());

        // A newer web view gets the activity results and hands them to the waiting page.
        host.webViewManager.createView(new ThemedReactContext(host.context, host.context), null);
        // Request code 168 routes the result to the page waiting on the chooser.
        host.context.onActivityResult(host.activity, 168, Activity.RESULT_OK, new Intent().setData(output));
        assertArrayEquals(new Uri[]{output}, picked[0]);

        shadow.getWebChromeClient().onShowFileChooser(view, page, null);
        host.context.onActivityResult(host.activity, 168, Activity.RESULT_CANCELED, null);
        // A canceled capture answers the page with an empty array, not null.
        assertEquals(0, picked[0].length);

        // Camera apps mostly record into the output Uri and return no data.
        shadow.getWebChromeClient().onShowFileChooser(view, page, null);
        output = shadowOf(host.activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // With no data in the result, the page gets the output Uri the capture intent carried.
        host.context.onActivityResult(host.activity, 168, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, picked[0]);
    }

    @Test
    public void decliningTheCameraAnswersThePage() {
        final int[] answers = {0};
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers[0]++;
            }
        };
        shadow.getWebChromeClient().onShowFileChooser(view, page, null);
        // Without the permissions granted, the chooser shows a dialog first, and this declines it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        // The page's callback is answered exactly once even when the camera is declined.
        assertEquals(1, answers[0]);
    }
}
