/*
 * Sends a token and an int isOpen value to HttpService.getOpenType through a Retrofit-created
 * service in getObservable.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.getOpenType.
 */
public class GetOpenTypeApi extends BaseEntity {
    private String token;
    /**
     * Defaults to 0 when setIsOpen is never called; any int is forwarded without checks.
     */
    private int isOpen;

    public GetOpenTypeApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).getOpenType(token, isOpen);
    }
}
