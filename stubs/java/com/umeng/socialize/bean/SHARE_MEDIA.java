package com.umeng.socialize.bean;

/**
 * Stand-in for UMeng's SHARE_MEDIA: the platforms the app signs in and shares with, and the
 * package of each platform's app.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
