/*
 * Builds the constants map that React Native exposes to JavaScript for this module. getConstants
 * loads the asset auto_update_config.json as text through getJson and parses it. initUrl then
 * picks the API and update URLs, either from AppUtil's custom settings or from the JSON, and the
 * remaining fields are copied from the JSON by key. Custom URLs are used only when the JSON's
 * clientKey equals the YOUR_CLIENT_KEY placeholder; any other key forces the JSON URLs.
 */
package com.pritenia.rnmethod;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.pritenia.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class RNGlobalConstants extends ReactContextBaseJavaModule {

    /**
     * Each name serves both as the JSON key read and as the key in the constants map. IS_UPDATE,
     * EDITABLE and IS_CUSTOM are the exceptions: they are only written.
     */
    private static String APP_API = "appApi";
    private static String WEB_API = "webApi";
    private static String AUTO_UPDATE_URL = "auto_update_url";
    private final static String IS_UPDATE = "is_update";
    //是否允许设置  内测版，测试环境开启
    private static String EDITABLE = "editable";
    private static String IS_CUSTOM = "is_custom";

    private static String APP_VERSION = "currentVersion";
    private static String ROLE = "role";
    private static String PRODUCT = "product";
    private static String CLIENT_KEY = "clientKey";
    private static String APP_NAME = "appName";
    private static String YINGYAN_ID = "yingYanId";


    private static String TAB_TASK_POSITION = "tabTaskPosition";

    private static String WECHAT_PULIC_NO = "weChatPublicNo"; //微信公众号

    private static String CONTACT_HELP_TEL = "contactHelpTel";

    private static String COMPANY_EMAIL = "companyEmail";
    private static String COMPANY_ADDRESS = "companyAddress";

    public RNGlobalConstants(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNGlobalConstants";
    }


    @Override
    @Nullable
    public Map<String, Object> getConstants() {
        // A JSONException, such as a missing key or the empty text getJson returns on a read
        // error, is logged, and the map built so far is returned, so JavaScript may see only some
        // keys.
        Map<String, Object> constants = new HashMap<>();
        String json = getJson("auto_update_config.json", getReactApplicationContext());
        try {
            JSONObject object = new JSONObject(json);
            if (TextUtils.equals(object.getString(CLIENT_KEY), "YOUR_CLIENT_KEY")) { // 如果是默认的则允许自定义，否则不允许自定义。
                boolean isCustom = AppUtil.getIsCustom();
                initUrl(isCustom, constants, object);
                // Both comparisons are between fixed literals and "line" equals neither, so
                // EDITABLE is false here as well.
                if ("line".equals("test") || "line".equals("dev")) { //内测版和测试环境开启自定义IP地址
                    constants.put(EDITABLE, true);
                } else {
                    constants.put(EDITABLE, false);
                }
            } else {
                initUrl(false, constants, object);
                constants.put(EDITABLE, false);
            }
            // IS_CUSTOM reports AppUtil's setting even when a non-placeholder key made initUrl
            // ignore it.
            constants.put(IS_CUSTOM, AppUtil.getIsCustom());

            constants.put(APP_VERSION, object.getString(APP_VERSION));
            constants.put(ROLE, object.getString(ROLE));
            constants.put(PRODUCT, object.getString(PRODUCT));
            constants.put(CLIENT_KEY, object.getString(CLIENT_KEY));
            constants.put(APP_NAME, object.getString(APP_NAME));
            // yingYanId is read as an int; a non-numeric value throws and leaves every later key
            // out of the map.
            constants.put(YINGYAN_ID, object.getInt(YINGYAN_ID));

            constants.put(TAB_TASK_POSITION, object.getString(TAB_TASK_POSITION));

            constants.put(WECHAT_PULIC_NO, object.getString(WECHAT_PULIC_NO));
            constants.put(CONTACT_HELP_TEL, object.getString(CONTACT_HELP_TEL));
            constants.put(COMPANY_EMAIL, object.getString(COMPANY_EMAIL));
            constants.put(COMPANY_ADDRESS, object.getString(COMPANY_ADDRESS));


        } catch (JSONException e) {
            Log.d("RNGlobalConstants", "JSONException:" + e.getMessage());
            e.printStackTrace();
        }

        return constants;
    }

    /**
     * Fills APP_API, WEB_API and AUTO_UPDATE_URL. With isCustom true, the values come from
     * AppUtil.getCustomUrl and IS_UPDATE is not set. Otherwise the switch on the literal "line"
     * takes its first case, so the URLs come from the JSON and IS_UPDATE is true.
     */
    public static void initUrl(boolean isCustom, Map<String, Object> constants, JSONObject object) throws JSONException {
        if (isCustom) {
            constants.put(APP_API, AppUtil.getCustomUrl().getAppApi());
            constants.put(WEB_API, AppUtil.getCustomUrl().getWebApi());
            constants.put(AUTO_UPDATE_URL, AppUtil.getCustomUrl().getAuto_update_url());
        } else {
            switch ("line") {
                case "line":
                    constants.put(APP_API, object.getString(APP_API));
                    constants.put(WEB_API, object.getString(WEB_API));
                    constants.put(AUTO_UPDATE_URL, object.getString(AUTO_UPDATE_URL));
                    constants.put(IS_UPDATE, true);
                    break;

                case "test":
                    constants.put(APP_API, "http://outtestgw.example");
                    constants.put(WEB_API, "http://outtestweb.example");
                    constants.put(AUTO_UPDATE_URL, "http://upgrade.example");
                    constants.put(IS_UPDATE, false);
                    break;
                case "dev":
                    constants.put(APP_API, "http://192.168.1.170:8000");
                    constants.put(WEB_API, "http://192.168.1.170:9000");
                    constants.put(AUTO_UPDATE_URL, "http://upgrade.example");
                    constants.put(IS_UPDATE, false);
                    break;
            }
        }

    }

    /**
     * Reads an asset as text. readLine drops the line breaks, which leaves JSON parsing
     * unaffected. A missing asset or read error is printed, and whatever was read so far, possibly
     * an empty string, is returned.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
