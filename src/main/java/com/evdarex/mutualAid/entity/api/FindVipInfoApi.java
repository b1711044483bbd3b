/*
 * Queries HttpService.findVipInfo with a token plus lng and lat Strings; setters store them and
 * getObservable passes them to a Retrofit-created service.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.findVipInfo.
 */
public class FindVipInfoApi extends BaseEntity {
    private String token;
    private String lng;
    private String lat;

    public FindVipInfoApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * The fields are read here, not at construction, so setLng and setLat must be called before
     * this for their values to be sent.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).findVipInfo(token, lng, lat);
    }
}
