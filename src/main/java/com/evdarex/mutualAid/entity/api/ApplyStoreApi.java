/*
 * Collects a shop application for one applyStore call: the token, the shop's name, logo,
 * classificationId and scope, its address split into province, city, district and detail, its tel
 * and link contact, and the photo, idFront, idBack and license values. Each setter only stores its
 * value; getObservable passes all sixteen fields to the Retrofit-created HttpService.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.applyStore.
 */
public class ApplyStoreApi extends BaseEntity {
    private String token;
    private String logo;
    private String storeName;
    private String classificationId;
    private String scope;
    private String province;
    private String city;
    private String district;
    private String detail;
    private String tel;
    private String linkName;
    private String linkTel;
    private String photo;
    private String idFront;
    private String idBack;
    private String license;

    public ApplyStoreApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setClassificationId(String classificationId) {
        this.classificationId = classificationId;
    }

    public void setScope(String scope) {
        this.scope = scope;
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

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setIdFront(String idFront) {
        this.idFront = idFront;
    }

    public void setIdBack(String idBack) {
        this.idBack = idBack;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * All sixteen arguments are Strings matched by position, so the compiler cannot catch two
     * swapped values; keep the order token, logo, storeName, classificationId, scope, province,
     * city, district, detail, tel, linkName, linkTel, photo, idFront, idBack, license in step with
     * HttpService.applyStore. The fields are read when this runs, and any setter skipped leaves
     * null.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).applyStore(token, logo, storeName, classificationId, scope, province, city, district, detail, tel, linkName, linkTel, photo, idFront, idBack, license);
    }
}
