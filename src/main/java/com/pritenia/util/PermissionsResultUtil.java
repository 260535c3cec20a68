/*
 * Holds at most one PermissionsResult in a single static instance, and setPermissionsCall replaces
 * any earlier one. Results that arrive while none is set, or after null is set, are dropped.
 * MainActivity feeds both kinds of result in here.
 */
package com.pritenia.util;

import android.content.Intent;

/**
 * Passes the activity's permission and activity results to the one PermissionsResult registered.
 */
public class PermissionsResultUtil {

    private static PermissionsResultUtil instance = new PermissionsResultUtil();

    private PermissionsResult permissionsCall;

    public static PermissionsResultUtil getInstance() {
        return instance;
    }

    public void setPermissionsCall(PermissionsResult permissionsCall) {
        this.permissionsCall = permissionsCall;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsCall != null) {
            permissionsCall.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (permissionsCall != null) {
            permissionsCall.onActivityResult(requestCode, resultCode, data);
        }
    }
}
