/*
 * Builds the verify call from a type and a phone number; no token is sent.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.verify.
 */
public class SendMesApi extends BaseEntity {
    private String type;
    private String phone;

    public SendMesApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * verify takes type before phone, whatever order the setters were called in. Both values are
     * read only here.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).verify(type, phone);
    }
}
