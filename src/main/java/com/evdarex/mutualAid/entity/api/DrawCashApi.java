/*
 * Stores a token and an amount and passes both to HttpService.drawCash when getObservable is
 * called with a Retrofit instance.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.drawCash.
 */
public class DrawCashApi extends BaseEntity {
    private String token;
    /**
     * Kept as a String and forwarded unchanged; this class does no parsing or range check on it.
     */
    private String money;

    public DrawCashApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).drawCash(token, money);
    }
}
