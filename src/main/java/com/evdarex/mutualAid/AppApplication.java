package com.evdarex.mutualAid;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.Utils;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.utils.UserLoginInfo;
import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: keeps the stored login (through UserLoginInfo's "userInfo" preferences),
 * the screen size and the last known location, and starts the libraries the screens use.
 */
public class AppApplication extends Application {

    public static AppApplication mInstance;
    private static LoginResponse sInfo;

    public int width;
    public int height;
    private double lat;
    private double lng;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        sInfo = null;
        Utils.init(this);
        JPushInterface.init(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public static Context getContext() {
        return mInstance;
    }

    /**
     * The stored login, or an empty one when nobody is logged in; never null.
     */
    public static synchronized LoginResponse getInfo() {
        if (sInfo == null) {
            String json = mInstance.getSharedPreferences("userInfo", MODE_PRIVATE).getString("userinfo", "");
            sInfo = EmptyUtils.isEmpty(json) ? new LoginResponse() : new Gson().fromJson(json, LoginResponse.class);
        }
        return sInfo;
    }

    public static synchronized void savaInfo(LoginResponse info) {
        UserLoginInfo.saveUserInfo(mInstance, info);
        sInfo = info;
    }

    public static synchronized void clearInfo() {
        UserLoginInfo.exitLogin(mInstance);
        sInfo = null;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
