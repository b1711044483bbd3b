/*
 * Wraps the argument-free HttpService.getStoreType call so it can be passed around like the other
 * BaseEntity requests.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.getStoreType.
 */
public class GetStoreTypeApi extends BaseEntity {

    public GetStoreTypeApi(RxAppCompatActivity activity) {
        super(activity);
    }

    /**
     * Reads no fields; each call only creates the service from the given Retrofit.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).getStoreType();
    }
}
