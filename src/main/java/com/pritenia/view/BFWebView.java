/*
 * A WebView for React Native: it casts its context to ThemedReactContext, turns on JavaScript and
 * DOM storage, and reports page start, finish and load errors to one BFWebViewListener. Pages call
 * native code through JsInterFace, registered as window.androidYZH, and those calls go to the same
 * listener. Links that are not http or https are handed to the system, and SSL errors stop the
 * load. A page file chooser first asks PermissionsUtil for camera permission, then records video
 * into a cache file. onActivityResult, called from outside with request code 168, passes the
 * result to the waiting chooser callback kept in static fields.
 */
package com.pritenia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.uimanager.ThemedReactContext;
import com.pritenia.util.PermissionsUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BFWebView extends WebView {

    private BFWebViewListener listener;

    /**
     * All three constructors end in the same initWebView setup.
     */
    public BFWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public BFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public BFWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    private void initWebView(Context context) {

        WebSettings webSettings = getSettings();
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置编码格式utf-8
        webSettings.setDefaultTextEncodingName("utf-8");
        // 支持本地存储
        webSettings.setDomStorageEnabled(true);

        //设置屏幕适配
        webSettings.setLoadWithOverviewMode(true);


        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 注入js代码，作为原生调用的接口。H5的调用方法为window.androidYZH.方法名
        addJavascriptInterface(new JsInterFace(), "androidYZH");

        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null url is left for the WebView to handle.
                if (url == null) {
                    return false;
                }
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        // 非http链接交给系统处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If the outside activity cannot start, for instance because no app handles
                    // the scheme, the url is still consumed so the WebView does not try to load
                    // it.
                    return true;
                }
                // Before Android 8.0 (O), http and https links are loaded in this view by hand and
                // consumed. From O on, returning false lets the WebView load them itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Page events reach the listener only when one was set through setListener.
                super.onPageStarted(webView, s, bitmap);
                if (listener != null) {
                    listener.pageStart();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (listener != null) {
                    listener.pageFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (listener != null) {
                    listener.pageError();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书错误时中止加载
                sslErrorHandler.cancel();
            }
        });
        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return openFileChooserAboveL(webView, filePathCallback, fileChooserParams);
            }

            private boolean openFileChooserAboveL(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only one permission request is started at a time. While the flag is set, later
                // choosers get null at once.
                if (PermissionsUtil.isCancel == false) {
                    // 防止多次拉起权限
                    PermissionsUtil.isCancel = true;
                    // The context must be a ThemedReactContext or this cast throws. Its current
                    // activity hosts the permission dialogs.
                    PermissionsUtil.getInstance().requestCameraPermissions(((ThemedReactContext) context).getCurrentActivity(), new PermissionsUtil.PermissionsCall() {
                        @Override
                        public void isJurisdiction() {
                            PermissionsUtil.isCancel = false;
                            // The callback is kept until onActivityResult answers it with the
                            // recording.
                            valueCallbacks = filePathCallback;
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                            // The name is aw_, then fourteen digits running from year to second,
                            // then .mp4.
                            String fileName = String.format("aw_%s.mp4", simpleDateFormat.format(new Date()));
                            String filepath = context.getCacheDir() + File.separator + fileName;
                            File file = new File(filepath);
                            try {
                                // The empty file is created in the app cache directory before the
                                // camera writes into it. A failure here is only printed, and the
                                // capture still starts.
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            Uri imgUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                imgUri = FileProvider.getUriForFile(context,
                                        context.getPackageName() + ".fileprovider", file);
                            } else {
                                imgUri = Uri.fromFile(file);
                            }
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                            // This Uri is saved because the camera usually returns no data Intent,
                            // and it then becomes the result.
                            videoUri = imgUri;

                            // Request code 168 must match the case handled in onActivityResult.
                            if (context instanceof ThemedReactContext) {
                                ThemedReactContext reactContext = (ThemedReactContext) context;
                                Activity activity = reactContext.getCurrentActivity();
                                activity.startActivityForResult(intent, 168);
                            }
                        }

                        @Override
                        public void cancel() {
                            // Declining still answers the chooser with null, so the page is not
                            // left waiting.
                            filePathCallback.onReceiveValue(null);
                        }
                    });
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                // Returning true means this code owns filePathCallback. That is why each path
                // above answers it, either at once or later through onActivityResult.
                return true;
            }
        });
    }

    /**
     * One listener per view; a new call replaces the previous one.
     */
    public void setListener(BFWebViewListener listener) {
        this.listener = listener;
    }

    // 用于h5调原生
    class JsInterFace implements WebViewInterface {

        // 支付成功回调
        @JavascriptInterface
        public void bfPayH5ToAoYouNativePage(boolean flag) {
            // JavascriptInterface methods run on a WebView background thread rather than the UI
            // thread, so the listener is called from there.
            if (listener != null) {
                listener.payComplete(flag);
            }
        }

        // 跳转司机认证
        @JavascriptInterface
        public void skipDriverAuth() {
            // The page calls this as window.androidYZH.skipDriverAuth().
            if (listener != null) {
                listener.skipDriverAuth();
            }
        }

        @JavascriptInterface
        public void onMessageError(String messageError) {
            // The page's text is passed on unchanged.
            if (listener != null) {
                listener.onMessageError(messageError);
            }
        }

    }

    // One chooser waits at a time, and its result may reach another BFWebView: the view manager
    // hands activity results to the newest view.
    private static ValueCallback<Uri[]> valueCallbacks;
    /**
     * This is the Uri of the file the camera was told to record into.
     */
    private static Uri videoUri;

    /**
     * Only request code 168 is handled, and other codes are ignored. The method expects a chooser
     * to be waiting, since it uses valueCallbacks directly.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 168:
                Uri[] result = new Uri[1];
                if (data == null || data.getData() == null) {
                    // The camera records into the output Uri and mostly returns no data.
                    valueCallbacks.onReceiveValue(resultCode == Activity.RESULT_OK ? new Uri[]{videoUri} : new Uri[]{});
                    // Clearing the callback lets the next chooser start fresh.
                    valueCallbacks = null;
                    return;
                }
                // When the camera does return a data Uri, it is used whatever the result code.
                result[0] = data.getData();
                valueCallbacks.onReceiveValue(result);
                valueCallbacks = null;
                break;
        }
    }

    /**
     * These callbacks carry load events from the WebViewClient and bridge calls from JsInterFace.
     */
    public interface BFWebViewListener {
        void pageStart();

        void pageFinish();

        void pageError();

        void payComplete(boolean flag);

        void skipDriverAuth();

        void onMessageError(String messageError);
    }
}
