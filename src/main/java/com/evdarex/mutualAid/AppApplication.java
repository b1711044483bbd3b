/*
 * Keeps the process-wide state the screens share and starts the libraries in onCreate. mInstance
 * is set there and backs getContext, getInfo, savaInfo and clearInfo, so none of them may be used
 * before onCreate runs. The login is cached in sInfo and loaded from preferences on first use;
 * savaInfo writes through and clearInfo empties the cache. getOss builds one object storage client
 * whose credential provider asks the server for a temporary key each time the library needs one.
 */
package com.evdarex.mutualAid;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.Utils;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.BaseResultEntity;
import com.evdarex.mutualAid.entity.JavaBean.OSSBean;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.http.HttpService;
import com.evdarex.mutualAid.utils.UserLoginInfo;
import com.google.gson.Gson;

import org.litepal.LitePal;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: keeps the stored login (through UserLoginInfo's "userInfo" preferences),
 * the screen size and the last known location, and starts the libraries the screens use.
 */
public class AppApplication extends Application {

    /**
     * Set in onCreate; every static method here relies on it.
     */
    public static AppApplication mInstance;
    /**
     * Cache of the stored login; null means the next getInfo reads it again from preferences.
     */
    private static LoginResponse sInfo;

    /**
     * Screen size in pixels, read once in onCreate and not updated afterwards.
     */
    public int width;
    public int height;
    /**
     * Last known position, stored for other screens through the getters and setters below.
     */
    private double lat;
    private double lng;
    private OSS oss;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Starting with no cached login makes the first getInfo read the preferences.
        sInfo = null;
        Utils.init(this);
        LitePal.initialize(this);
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
            // Preferences file "userInfo", key "userinfo"; an absent key gives the empty string,
            // which leads to an empty LoginResponse instead of a parse.
            String json = mInstance.getSharedPreferences("userInfo", MODE_PRIVATE).getString("userinfo", "");
            sInfo = EmptyUtils.isEmpty(json) ? new LoginResponse() : new Gson().fromJson(json, LoginResponse.class);
        }
        return sInfo;
    }

    public static synchronized void savaInfo(LoginResponse info) {
        UserLoginInfo.saveUserInfo(mInstance, info);
        // Caching the saved object lets later getInfo calls skip the preferences read.
        sInfo = info;
    }

    public static synchronized void clearInfo() {
        UserLoginInfo.exitLogin(mInstance);
        // The next getInfo reads the preferences again, after exitLogin has handled them.
        sInfo = null;
    }

    /**
     * The picture store: the server's object storage, with a temporary key that the server hands
     * out (basic/OSSTemporaryAuthority) when an upload needs one.
     */
    public synchronized OSS getOss() {
        if (oss == null) {
            // Drops the last character of BASE_URL, so an address ending in "/" is used without
            // that slash as the endpoint.
            String endpoint = Constants.BASE_URL.substring(0, Constants.BASE_URL.length() - 1);
            oss = new OSSClient(this, endpoint, new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() throws ClientException {
                    BaseResultEntity<OSSBean> reply;
                    try {
                        // Blocks the calling thread until the reply arrives, so the token comes
                        // from whatever thread the storage library uses for it.
                        reply = HttpManager.getInstance().retrofit().create(HttpService.class)
                                .OSSTemporaryAuthority(getInfo().token).toBlocking().first();
                    } catch (RuntimeException e) {
                        // Runtime failures of the request are wrapped, so the library sees the
                        // ClientException it expects.
                        throw new ClientException(e);
                    }
                    // Any status other than 0 counts as a refusal, and the server's message is
                    // passed on.
                    if (reply.getStatus() != 0) {
                        throw new ClientException(reply.getMsg());
                    }
                    OSSBean key = reply.getData();
                    // Expiry is in seconds: the time in milliseconds is divided by 1000 and 1800
                    // is added, so a call at 1,700,000,000,000 ms gives 1,700,001,800, thirty
                    // minutes ahead.
                    return new OSSFederationToken(key.accesskeyid, key.accesskeysecret, key.securitytoken,
                            System.currentTimeMillis() / 1000 + 30 * 60);
                }
            });
        }
        return oss;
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
