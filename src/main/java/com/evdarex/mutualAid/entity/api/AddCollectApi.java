/*
 * Carries the token and bagId for one addCollect call; the setters fill the fields and
 * getObservable passes them on to the Retrofit-created HttpService.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.addCollect.
 */
public class AddCollectApi extends BaseEntity {
    private String token;
    private String bagId;

    public AddCollectApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBagId(String bagId) {
        this.bagId = bagId;
    }

    /**
     * Reads the fields when called, so the setters must run first; any field left unset goes as
     * null.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).addCollect(token, bagId);
    }
}
