/*
 * Carries the token and a boxId for one boxDetails call, built by getObservable from the
 * Retrofit-created HttpService.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.boxDetails.
 */
public class BoxDetailsApi extends BaseEntity {
    private String token;
    private String boxId;

    public BoxDetailsApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    /**
     * Reads both fields when called, so set them first; a missing token or boxId goes as null.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).boxDetails(token, boxId);
    }
}
