/*
 * Builds the verification call for one coupon at one store. The setters store the token, coupon
 * number, store id and sign, and getObservable passes them together.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.verification.
 */
public class VerificationNoApi extends BaseEntity {
    private String token;
    private String couponNo;
    private String storeId;
    /**
     * Stored and forwarded exactly as given; nothing here computes or checks it.
     */
    private String sign;

    public VerificationNoApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Arguments go in the order token, couponNo, storeId, sign.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).verification(token, couponNo, storeId, sign);
    }
}
