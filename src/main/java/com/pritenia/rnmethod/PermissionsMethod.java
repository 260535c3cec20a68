/*
 * Lets JavaScript request a given list of permissions, the location permissions or the camera
 * permissions, each through PermissionsUtil in the current activity. All three methods share the
 * static PermissionsUtil.isCancel flag. It is set before a dialog opens and cleared on a grant, so
 * while one request is open any other call returns at once. The callback gets no arguments and is
 * invoked only on a grant.
 */
package com.pritenia.rnmethod;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pritenia.util.DialogEnum;
import com.pritenia.util.PermissionsUtil;

/**
 * 动态申请权限。
 */

public class PermissionsMethod extends ReactContextBaseJavaModule {


    public PermissionsMethod(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        return "PermissionsMethod";
    }


    @ReactMethod
    public void requestPermissions(String[] permission, final Callback callback) {
        // A call made while the flag is set is dropped, and its callback is never invoked.
        if (PermissionsUtil.isCancel) {
            return;
        }
        PermissionsUtil.isCancel = true;
        // DialogEnum.NONE goes with the caller's list; the other two methods use PermissionsUtil's
        // own location and camera requests and pass no dialog value.
        PermissionsUtil.getInstance().requestPermissions(getCurrentActivity(), DialogEnum.NONE, permission, new PermissionsUtil.PermissionsCall() {
            @Override
            public void isJurisdiction() {
                PermissionsUtil.isCancel = false;
                callback.invoke();
            }

            // On denial the callback is never called; PermissionsUtil clears the flag before this.
            @Override
            public void cancel() {

            }
        });
    }

    @ReactMethod
    public void requestLocationPermissions(final Callback callback) {
        if (PermissionsUtil.isCancel) {
            return;
        }
        PermissionsUtil.isCancel = true;
        // Same flag handling as requestPermissions, applied to PermissionsUtil's location request.
        PermissionsUtil.getInstance().requestLocationPermissions(getCurrentActivity(), new PermissionsUtil.PermissionsCall() {
            @Override
            public void isJurisdiction() {
                PermissionsUtil.isCancel = false;
                callback.invoke();
            }

            @Override
            public void cancel() {

            }
        });
    }


    @ReactMethod
    public void requestCameraPermissions(final Callback callback) {
        if (PermissionsUtil.isCancel) {
            return;
        }
        PermissionsUtil.isCancel = true;
        PermissionsUtil.getInstance().requestCameraPermissions(getCurrentActivity(), new PermissionsUtil.PermissionsCall() {
            @Override
            public void isJurisdiction() {
                PermissionsUtil.isCancel = false;
                callback.invoke();
            }

            @Override
            public void cancel() {

            }
        });
    }
}
