/*
 * Queries HttpService.lordInfo with a token and a province, city and district, which setters store
 * and getObservable reads when it is called.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.lordInfo.
 */
public class LordInfoApi extends BaseEntity {
    private String token;
    private String province;
    private String city;
    private String district;

    public LordInfoApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Four Strings go in field order; because they share a type, a reordering would compile yet
     * send, for example, the city as the province. Any unset one is sent as null.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).lordInfo(token, province, city, district);
    }
}
