/*
 * Carries the token, a couponId and a payMethod for one buyCoupon call, built by getObservable
 * through the Retrofit-created HttpService.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.buyCoupon.
 */
public class BuyCouponApi extends BaseEntity {
    private String token;
    private String couponId;
    /**
     * An int, so an unset payMethod goes as 0, while unset Strings go as null.
     */
    private int payMethod;

    public BuyCouponApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * The fields are read when this runs, so set them first.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).buyCoupon(token, couponId, payMethod);
    }
}
