/*
 * Builds the wxLogin call from an open id, union id, nickname and portrait, and sends no token.
 * Each value is read only when getObservable runs, so the setters must be called first.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.wxLogin.
 */
public class WXLoginApi extends BaseEntity {
    private String openId;
    private String unionId;
    private String nickName;
    private String portrait;

    public WXLoginApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * Any field that was never set goes out as null. The order openId, unionId, nickName, portrait
     * follows wxLogin.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).wxLogin(openId, unionId, nickName, portrait);
    }
}
