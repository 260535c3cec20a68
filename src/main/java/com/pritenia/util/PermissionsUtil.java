/*
 * Runs the runtime-permission flow for one request at a time, from an eager singleton whose fields
 * hold the current activity, permissions, dialog types and callback. requestPermissions checks the
 * permissions. When any is missing, it shows an explaining CommonDialog before the system request,
 * or requests directly for DialogEnum.NONE. The answer comes back through
 * onRequestPermissionsResult: a full grant reports isJurisdiction, a plain denial asks again, and
 * a denial that may no longer be asked offers a dialog leading to the app's settings screen.
 * Returning from settings through onActivityResult restarts the check from requestPermissions.
 */
package com.pritenia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.pritenia.lable.CommonDialog;

public class PermissionsUtil implements PermissionsResult {

    /**
     * The instance is created eagerly. Because all state lives in fields, a second request made
     * before the first finishes replaces the first one's activity, permissions and callback.
     */
    private static PermissionsUtil instance = new PermissionsUtil();


    // 弹窗
    private CommonDialog mRequestDialog, mRefuseDialog;

    // 申请弹窗的提示内容
    private DialogEnum mDialogType;
    // 拒绝弹窗的提示内容
    private DialogEnum mRefuseDialogType = DialogEnum.REFUSE;

    private Activity mActivity;

    private final static int BAIDU_READ_PHONE_STATE = 100;//权限请求

    private final static int SETTING_STATE_REQUEST = 102;//设置权限

    private final static int PRIVATE_CODE = 104;//开启GPS权限

    private String[] mPermissions;

    private PermissionsCall mCall;

    /**
     * BFWebView sets this static flag before asking for camera permission and checks it so it does
     * not start a second request. It is cleared here when a dialog is cancelled and whenever
     * onActivityResult runs.
     */
    public static boolean isCancel;//防止多次拉取

    public static PermissionsUtil getInstance() {
        return instance;
    }

    /**
     * 申请权限
     *
     * @param mDialogType  提示类型，有权限的时候不弹，
     */
    public void requestPermissions(Activity mActivity, DialogEnum mDialogType, String[] permissions, PermissionsCall mCall) {

        // Below Android 6.0 (M) permissions are granted at install time, so the callback is told
        // they are held without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // This object is handed to PermissionsResultUtil as the PermissionsResult. The two
            // overridden callbacks below are where the answers to requests made here are handled.
            PermissionsResultUtil.getInstance().setPermissionsCall(this);
            this.mCall = mCall;
            this.mActivity = mActivity;
            this.mDialogType = mDialogType;
            // These fields are read by the result callbacks and by the retry paths, which call
            // requestPermissions again with them.
            mPermissions = permissions;

            if (!isHave()) {
                // NONE skips the explaining dialog and goes straight to the system request.
                if (this.mDialogType != DialogEnum.NONE) {
                    // A dialog still showing from an earlier call is closed before it is replaced.
                    if (mRequestDialog != null) {
                        mRequestDialog.cancel();
                        mRequestDialog.dismiss();
                    }
                    mRequestDialog = new CommonDialog(this.mActivity, this.mDialogType);
                    mRequestDialog.show(new CommonDialog.DialogListener() {
                        @Override
                        public void cancel() {
                            // Clearing the flag lets a later file chooser in BFWebView ask again.
                            isCancel = false;
                            mRequestDialog.cancel();
                            mRequestDialog.dismiss();
                            if (PermissionsUtil.this.mCall != null) {
                                PermissionsUtil.this.mCall.cancel();
                            }
                        }

                        @Override
                        public void allow() {
                            mRequestDialog.cancel();
                            mRequestDialog.dismiss();
                            // BAIDU_READ_PHONE_STATE is the only request code that
                            // onRequestPermissionsResult handles.
                            ActivityCompat.requestPermissions(PermissionsUtil.this.mActivity, permissions, BAIDU_READ_PHONE_STATE);
                        }
                    });
                } else {
                    ActivityCompat.requestPermissions(mActivity, permissions, BAIDU_READ_PHONE_STATE);
                }
            } else {
                // Everything is already granted, so no dialog is shown and the callback runs at
                // once.
                if (mCall != null) {
                    mCall.isJurisdiction();
                }
            }
        } else {
            if (mCall != null) {
                mCall.isJurisdiction();
            }
        }
    }

    /**
     * 是否有权限
     */
    private boolean isHave() {

        // A null or empty permission list counts as already held.
        if (mPermissions != null && mPermissions.length > 0) {
            for (int i = 0; i < mPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(mActivity, mPermissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 用户是否禁止权限
     */
    private boolean isProhibit() {

        // shouldShowRequestPermissionRationale is true after a plain denial and false once the
        // user chose not to be asked again. A false result here leads to the settings dialog
        // instead of another request.
        if (mPermissions != null && mPermissions.length > 0) {
            for (int i = 0; i < mPermissions.length; i++) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, mPermissions[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否全部允许
     */
    private boolean isAllGrant(int[] grantResults) {
        // A single denied entry makes the result false.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for coarse and fine location plus phone state, behind the LOCATION dialog.
     */
    public void requestLocationPermissions(Activity mActivity, PermissionsCall mCall) {
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        };
        requestPermissions(mActivity, DialogEnum.LOCATION, permissions, mCall);
    }

    /**
     * Asks for the camera plus reading external storage, behind the CAMERA dialog; BFWebView calls
     * this before recording video.
     */
    public void requestCameraPermissions(Activity mActivity, PermissionsCall mCall) {
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        requestPermissions(mActivity, DialogEnum.CAMERA, permissions, mCall);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {

        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE: {
                // An empty result array is treated as not granted.
                if (grantResults.length > 0 && isAllGrant(grantResults)) {
                    if (mCall != null) {
                        mCall.isJurisdiction();
                    }
                } else {
                    if (isProhibit()) {
                        // After a plain denial the whole flow starts over with the same stored
                        // arguments, including the explaining dialog.
                        requestPermissions(mActivity, mDialogType, mPermissions, mCall);
                    } else {
                        if (mRefuseDialog != null) {
                            mRefuseDialog.cancel();
                            mRefuseDialog.dismiss();
                        }
                        // This changes the shared REFUSE constant itself. After a CAMERA request
                        // is refused, for example, REFUSE carries camera_icon until the next
                        // refusal.
                        mRefuseDialogType.icon = mDialogType.icon;
                        mRefuseDialog = new CommonDialog(mActivity, mRefuseDialogType);
                        mRefuseDialog.show(new CommonDialog.DialogListener() {
                            @Override
                            public void cancel() {
                                isCancel = false;
                                mRefuseDialog.dismiss();

                                if (mCall != null) {
                                    mCall.cancel();
                                }
                            }

                            @Override
                            public void allow() {
                                mRefuseDialog.dismiss();
                                // 打开设置
                                goToAppSetting();
                            }
                        });
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result clears the guard flag, whatever its request code.
        isCancel = false;
        // The settings screen answers RESULT_CANCELED even when a permission was granted there.
        if (resultCode == Activity.RESULT_OK || requestCode == SETTING_STATE_REQUEST) {
            // SETTING_STATE_REQUEST always re-runs the check, which reports isJurisdiction if
            // everything was granted in settings. PRIVATE_CODE re-runs the location request only
            // on RESULT_OK.
            if (requestCode == SETTING_STATE_REQUEST) {
                // 从设置回来
                requestPermissions(mActivity, mDialogType, mPermissions, mCall);
            } else if (requestCode == PRIVATE_CODE) {
                // gps
                requestLocationPermissions(mActivity, mCall);
            }
        }
    }

    /**
     * 允许后跳转到设置界面，获取权限
     */
    private void goToAppSetting() {
        // Opens this app's details page in system settings. The result returns to onActivityResult
        // as SETTING_STATE_REQUEST.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivityForResult(intent, SETTING_STATE_REQUEST);
    }


    /**
     * isJurisdiction means every requested permission is held, and cancel means the user closed a
     * request or refusal dialog.
     */
    public interface PermissionsCall {

        void isJurisdiction();

        void cancel();

    }
}
