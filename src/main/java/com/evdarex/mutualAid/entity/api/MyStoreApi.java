/*
 * Builds the queryStoreInfo call for one store. The setters store the token and store id, and
 * getObservable reads them only when the request runs, so both must be set first.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.queryStoreInfo.
 */
public class MyStoreApi extends BaseEntity {
    private String token;
    private String storeId;

    public MyStoreApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * A field that was never set goes out as null.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).queryStoreInfo(token, storeId);
    }
}
