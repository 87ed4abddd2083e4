/*
 * Stand-in for the maker's payment library (com.example.paymentlibrary), which no registry
 * serves: the WeChat Pay settings.
 */
package com.example.paymentlibrary.wx;

/**
 * The WeChat app id of the host app, chosen by its type; setAppType comes first.
 */
public class WXPayConfig {

    private static final WXPayConfig INSTANCE = new WXPayConfig();

    private String mAppType;

    private WXPayConfig() {
    }

    public static WXPayConfig newInstance() {
        return INSTANCE;
    }

    public void setAppType(String appType) {
        mAppType = appType;
    }

    /**
     * Placeholders: the real ids are issued by WeChat per app.
     */
    public String getWXAppID() {
        return "tea".equals(mAppType) ? "YOUR_WX_TEACHER_APP_ID" : "YOUR_WX_APP_ID";
    }
}
