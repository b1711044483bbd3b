/*
 * Passes a token, user id, store id and an int type to HttpService.empower; setters store the
 * values and getObservable reads them only when it builds the call through Retrofit.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.empower.
 */
public class EmpowerApi extends BaseEntity {
    private String token;
    private String userId;
    private String storeId;
    /**
     * Forwarded as given, with no limits placed on its value; it is 0 if never set.
     */
    private int type;

    public EmpowerApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The three String fields and the int go in declaration order, matching empower's parameter
     * list.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).empower(token, userId, storeId, type);
    }
}
