/*
 * Carries the token, openId and uid for one bindingWx call, which getObservable builds through the
 * Retrofit-created HttpService.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.bindingWx.
 */
public class BindingWxApi extends BaseEntity {
    private String token;
    private String openId;
    private String uid;

    public BindingWxApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * openId and uid are both Strings passed by position, so their order must match
     * HttpService.bindingWx; any field left unset goes as null.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).bindingWx(token, openId, uid);
    }
}
