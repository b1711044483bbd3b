package com.evdarex.mutualAid.entity.JavaBean;

public class VersionBean {
    public String content;       //说明文案
    /**
     * versionCode is an int and compares numerically, unlike versionName.
     */
    public int versionCode;          //版本号
    public String versionName;   //版本名称
    public String downloadUrl;   //应用下载地址
    public String packgeUrl;     //升级包下载地址
    public boolean must;           //是否强制升级
}
