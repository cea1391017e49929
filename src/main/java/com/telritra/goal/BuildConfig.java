package com.telritra.goal;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String WEB_ORIGIN = "https://goal.vendor.example";
    public static final String WEB_PATH = "/v2-android/channels/200127/official-apk/";
    public static final String SESSION_COOKIE = "gw_v2_a200127_official_apk";
    public static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APPLICATION_ID = "com.telritra.goal";
    public static final String VERSION_NAME = "2.0.0";
    public static final int VERSION_CODE = 200134;
    public static final String DIST_CHANNEL = "official-apk";
    public static final String DIST_AUDIENCE = "production";
    public static final boolean PUSH_DIAGNOSTICS = false;
}
