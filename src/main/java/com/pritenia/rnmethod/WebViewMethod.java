/*
 * Registers BFWebView as a React Native native view, with props that load a URL or an HTML string
 * and a canGoBack prop that steps back in page history. createViewInstance attaches a listener to
 * each view that turns page start, finish, error, payment completion, the skipDriverAuth callback
 * and message errors into direct events addressed by that view's id.
 * getExportedCustomDirectEventTypeConstants maps those event names to JS prop names. The
 * constructor registers the manager for activity results, which it forwards to the most recently
 * created view.
 */
package com.pritenia.rnmethod;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.pritenia.view.BFWebView;

import java.util.Map;

public class WebViewMethod extends SimpleViewManager<BFWebView> implements ActivityEventListener {

    public WebViewMethod(ReactApplicationContext reactApplicationContext) {
        reactApplicationContext.addActivityEventListener(WebViewMethod.this);
    }

    @Override
    public String getName() {
        // JS code obtains the view with requireNativeComponent('BFWebView'), so this string must
        // stay in step with it.
        return "BFWebView";
    }

    /**
     * Holds only the most recently created view; with several BFWebView instances, activity
     * results go to the last one, which hands them to the page whose file chooser waits.
     */
    private BFWebView bfWebView;
    private boolean isStartOpen = true;

    private static final String EVENT_START = "onStart";
    private static final String EVENT_BACK = "onCanGoBack";
    private static final String EVENT_FINISH = "onFinish";
    private static final String EVENT_ERROR = "onError";
    private static final String EVENT_PAY = "onPayComplete";
    private static final String EVENT_ON_FACE_SUCESS = "onFaceSucess";
    private static final String EVENT_ON_MESSAGE_ERROR = "onMessageError";

    /**
     * Empty or null URLs are ignored, so clearing the prop leaves the current page as it is;
     * otherwise the view is stretched to fill its parent before loading.
     */
    @ReactProp(name = "loadUrl")
    public void loadUrl(BFWebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Log.e("WebViewMethod:loadUrl", url);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.loadUrl(url);
        }
    }

    @ReactProp(name = "loadHtml")
    public void loadHtml(BFWebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Log.e("WebViewMethod:loadHtml", url);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The prop value is HTML content, not a URL; with a null base URL, relative links and
            // resources in it resolve against about:blank.
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    /**
     * Acts as a trigger, not a state: 1 does nothing, while any other value goes back one page if
     * history allows and then emits onCanGoBack. React Native calls a prop setter only when the
     * value changes, so JS has to switch values (for example 0, then 1, then 0) to press back
     * again. Example: with one earlier page, value 0 goes back and sends {canGoBack: true}; on the
     * first page it sends {canGoBack: false}.
     */
    @ReactProp(name = "canGoBack")
    public void canGoBack(BFWebView webView, int canGoBack) {
        if (canGoBack == 1) {
            return;
        }
        boolean canBack = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            canBack = true;
        }
        WritableMap params = Arguments.createMap();
        params.putBoolean("canGoBack", canBack);
        // The cast holds because each view is built in createViewInstance with a
        // ThemedReactContext.
        final ThemedReactContext reactContext = (ThemedReactContext) webView.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                webView.getId(),
                EVENT_BACK,
                params
        );
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each event name doubles as its registrationName, so JS receives onStart, onFinish and
        // the others as props of the same name, with any params map under nativeEvent.
        return MapBuilder.of(
                EVENT_START,
                MapBuilder.of("registrationName", EVENT_START),
                EVENT_BACK,
                MapBuilder.of("registrationName", EVENT_BACK),
                EVENT_FINISH,
                MapBuilder.of("registrationName", EVENT_FINISH),
                EVENT_ERROR,
                MapBuilder.of("registrationName", EVENT_ERROR),
                EVENT_PAY,
                MapBuilder.of("registrationName", EVENT_PAY),
                EVENT_ON_FACE_SUCESS,
                MapBuilder.of("registrationName", EVENT_ON_FACE_SUCESS),
                EVENT_ON_MESSAGE_ERROR,
                MapBuilder.of("registrationName", EVENT_ON_MESSAGE_ERROR));
    }

    @Override
    protected BFWebView createViewInstance(ThemedReactContext reactContext) {
        bfWebView = new BFWebView(reactContext);
        // Each view's events carry its own id, also after a newer view replaces bfWebView.
        final BFWebView webView = bfWebView;
        // The listener callbacks are invoked by BFWebView; skipDriverAuth is reported to JS as
        // onFaceSucess.
        bfWebView.setListener(new BFWebView.BFWebViewListener() {
            @Override
            public void pageStart() {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        webView.getId(),
                        EVENT_START,
                        null
                );
            }

            @Override
            public void pageFinish() {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        webView.getId(),
                        EVENT_FINISH,
                        null
                );
            }

            @Override
            public void pageError() {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        webView.getId(),
                        EVENT_ERROR,
                        null
                );
            }

            @Override
            public void payComplete(boolean status) {
                // The payment status is the only payload, under the key status.
                WritableMap params = Arguments.createMap();
                params.putBoolean("status", status);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        webView.getId(),
                        EVENT_PAY,
                        params
                );
            }

            @Override
            public void skipDriverAuth() {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        webView.getId(),
                        EVENT_ON_FACE_SUCESS,
                        null
                );
            }

            @Override
            public void onMessageError(String message) {
                // The message text is passed on unchanged under the key message.
                WritableMap params = Arguments.createMap();
                params.putString("message", message);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        webView.getId(),
                        EVENT_ON_MESSAGE_ERROR,
                        params
                );
            }
        });
        return bfWebView;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // With no view created yet the result is dropped; every activity result the React context
        // sees is passed on unfiltered, and requestCode is left to BFWebView.
        if (bfWebView != null) {
            bfWebView.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @ReactMethod
    public void canGoBack(Callback callback) {
    }
}
