/*
 * Hosts the React Native component named pritenia. After the framework's own handling, it passes
 * every permission result and activity result on to PermissionsResultUtil, so the registered
 * PermissionsResult sees them too.
 */
package com.pritenia;

import android.content.Intent;

import com.facebook.react.ReactActivity;
import com.pritenia.util.PermissionsResultUtil;

public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "pritenia";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsResultUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionsResultUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
