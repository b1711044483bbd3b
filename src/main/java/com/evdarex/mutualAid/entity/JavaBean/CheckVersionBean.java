package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;

/**
 * versionCode is an int suited to numeric comparison; must marks a forced update.
 */
public class CheckVersionBean implements Serializable{
/**
 * 版本标识符
 */
 public String id;

    /**
     * 类型 1-红石投注
      */
    public String type;

    /**
     * 版本名
     */
    public String versionName;

    /**
     * 版本号
     */
    public int versionCode;

    /**
     * 更新说明
     */
    public String content;

    /**
     * 下载地址
     */
    public String downloadUrl;

    /**
     * 是否强制更新 false-否 true-是
     */
    public boolean must;
}
