/*
 * Holds the arguments of one HttpService.buyVIP call and, when getObservable is given a Retrofit
 * instance, turns them into that call's Observable. Setters only store values and nothing is built
 * until getObservable runs, so every setter that should count must be called before it.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.buyVIP.
 */
public class BuyVIPApi extends BaseEntity {
    private String token;
    private String settingId;
    private int payMethod;

    public BuyVIPApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * Reads the three fields at call time, so an unset token or settingId is passed as null and an
     * unset payMethod as 0.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).buyVIP(token, settingId, payMethod);
    }
}
