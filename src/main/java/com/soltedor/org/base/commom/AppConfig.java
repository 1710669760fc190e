package com.soltedor.org.base.commom;

/**
 * 全局配置
 */
public class AppConfig {

    /**
     * SharedPreferences 文件名: stored values and the signed-in member.
     */
    public static final String SHAREPREFERENCES = "circle_preferences";

    /**
     * 微信开放平台 AppID (placeholder)
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
