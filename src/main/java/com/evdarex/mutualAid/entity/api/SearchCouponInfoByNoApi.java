/*
 * Holds the token and coupon number for the coupon lookup and hands them to HttpService when
 * getObservable runs. Both setters must be called first, since a field that was never set goes out
 * as null.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.searchCouponInfoByNo: looks up a user's coupon by its number before it is
 * written off.
 */
public class SearchCouponInfoByNoApi extends BaseEntity {
    private String token;
    private String couponNo;

    public SearchCouponInfoByNoApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    /**
     * The token goes first and the coupon number second, matching the parameter order of
     * searchCouponInfoByNo.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).searchCouponInfoByNo(token, couponNo);
    }
}
