/*
 * Stores whether a custom server is in use, and the custom server JSON, in the private preferences
 * file named app, and reads the JSON back into a CustomUrl. init must run first, because every
 * other method goes through the stored context.
 */
package com.pritenia.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the custom-server settings that JS saves in the app's SharedPreferences.
 */
public class AppUtil {

    private static final String IS_CUSTOM = "is_custom";
    private static final String CUSTOM_URL = "custom_url";

    private static Context context;

    public static void init(Context context) {
        // Keeping the application context means an Activity passed in is not held by this static
        // field.
        AppUtil.context = context.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static void saveIsCustom(boolean isCustom) {
        // apply writes to disk in the background, but a read made right after still sees the new
        // value.
        sp().edit().putBoolean(IS_CUSTOM, isCustom).apply();
    }

    public static boolean getIsCustom() {
        return sp().getBoolean(IS_CUSTOM, false);
    }

    /**
     * @param customUrl JSON with the keys appApi, webApi and auto_update_url.
     */
    public static void saveCustomUrl(String customUrl) {
        sp().edit().putString(CUSTOM_URL, customUrl).apply();
    }

    public static CustomUrl getCustomUrl() {
        CustomUrl customUrl = new CustomUrl();
        try {
            // With nothing saved, the default {} yields empty strings, since optString returns ""
            // for a missing key; stored text that isn't a JSON object leaves all three fields
            // null.
            JSONObject object = new JSONObject(sp().getString(CUSTOM_URL, "{}"));
            customUrl.appApi = object.optString("appApi");
            customUrl.webApi = object.optString("webApi");
            customUrl.auto_update_url = object.optString("auto_update_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customUrl;
    }

    public static class CustomUrl {
        private String appApi;
        private String webApi;
        private String auto_update_url;

        public String getAppApi() {
            return appApi;
        }

        public String getWebApi() {
            return webApi;
        }

        public String getAuto_update_url() {
            return auto_update_url;
        }
    }
}
