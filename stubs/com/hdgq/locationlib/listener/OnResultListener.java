// Stand-in for the freight platform's location SDK (com.hdgq.locationlib): the answer of a call.
package com.hdgq.locationlib.listener;

public interface OnResultListener {

    void onSuccess();

    void onFailure(String code, String message);
}
