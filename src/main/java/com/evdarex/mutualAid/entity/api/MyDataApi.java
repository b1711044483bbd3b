/*
 * Fetches HttpService.myData for the stored token, creating the service from the Retrofit passed
 * to getObservable.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.myData.
 */
public class MyDataApi extends BaseEntity {
    private String token;

    public MyDataApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The token is read here, so setToken must be called first; otherwise null is sent.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).myData(token);
    }
}
