/*
 * Constants that pair an icon resource with a title and description, which PermissionsUtil passes
 * to CommonDialog for its request and refusal prompts. NONE tells it to skip the prompt.
 */
package com.pritenia.util;

import com.pritenia.R;

public enum DialogEnum {


    GPS(R.mipmap.location_icon, "开启GPS", "接下来你需要定位，请先打开GPS服务"),

    LOCATION(R.mipmap.location_icon, "定位信息", "为了保证您正常使用司机APP开展业务，请允许APP获取您的定位权限"),



    CAMERA(R.mipmap.camera_icon, "使用相机", "为了保证您正常使用司机APP开展业务，请允许APP访问您的相机"),

    REFUSE(R.mipmap.location_icon, "注意", "您拒绝了权限，是否去设置中开启，否则此功能将无法使用"),
    NONE(R.mipmap.location_icon, "无", "无"),
    ;


    DialogEnum(int icon, String title, String describe) {
        this.icon = icon;
        this.title = title;
        this.describe = describe;
    }

    /**
     * These fields are public and not final, and PermissionsUtil overwrites REFUSE's icon with the
     * icon of the prompt that was refused.
     */
    public int icon;
    public String title;
    public String describe;
}
