/*
 * Carries the token, a phone and a code for one bindingPhone call; getObservable passes them to
 * the Retrofit-created HttpService.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.bindingPhone.
 */
public class BindPhoneApi extends BaseEntity {
    private String token;
    private String phone;
    private String code;

    public BindPhoneApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * phone and code are both Strings matched by position, so swapping them still compiles; they
     * must be set before this runs, and unset fields go as null.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).bindingPhone(token, phone, code);
    }
}
