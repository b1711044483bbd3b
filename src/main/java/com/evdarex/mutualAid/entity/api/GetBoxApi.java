/*
 * Requests HttpService.getBox for a token, a province, city and district, and a String type, all
 * set through setters before getObservable runs.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.getBox.
 */
public class GetBoxApi extends BaseEntity {
    private String token;
    private String province;
    private String city;
    private String district;
    /**
     * Unlike the int type fields of the other request classes here, this one is a String and is
     * passed as such.
     */
    private String type;

    public GetBoxApi(RxAppCompatActivity activity) {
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

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Five String arguments go in field order; because all are Strings, a reordering here would
     * compile and send values to the wrong parameters.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).getBox(token, province, city, district, type);
    }
}
