/*
 * Collects the token and every editable profile field through its setters. All of them are sent in
 * one updateData call when getObservable runs.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.updateData.
 */
public class UpdateDataApi extends BaseEntity {
    /**
     * Each field starts as null and stays null unless its setter is called. A caller that sets
     * only some fields still passes the others to updateData, as null.
     */
    private String token;
    private String nickName;
    private String portrait;
    private String sex;
    private String signature;
    private String province;
    private String city;
    private String district;

    public UpdateDataApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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
     * The argument order is fixed by updateData: token, nickName, portrait, sex, signature,
     * province, city, district. Any change to either list must keep the two aligned.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).updateData(token, nickName, portrait, sex, signature, province, city, district);
    }
}
