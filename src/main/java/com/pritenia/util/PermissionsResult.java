package com.pritenia.util;

import android.content.Intent;

/**
 * Receives the permission and activity results that the activity hands on.
 */
public interface PermissionsResult {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
