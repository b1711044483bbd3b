/*
 * Sends a token, an int type and a user id to HttpService.fan, using the service obtained from the
 * Retrofit instance handed to getObservable.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.fan.
 */
public class FanApi extends BaseEntity {
    private String token;
    private int type;
    private String userId;

    public FanApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The order is token, type, userId, the same as the fields; an unset type is sent as 0 and an
     * unset userId as null.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).fan(token, type, userId);
    }
}
