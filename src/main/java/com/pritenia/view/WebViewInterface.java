/*
 * Two of the bridge methods BFWebView's JsInterFace implements; skipDriverAuth is not declared
 * here.
 */
package com.pritenia.view;

public interface WebViewInterface {

    void bfPayH5ToAoYouNativePage(boolean flag);

    void onMessageError(String messageError);
}
