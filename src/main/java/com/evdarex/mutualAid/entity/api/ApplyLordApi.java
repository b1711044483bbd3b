/*
 * Gathers the token, the chosen province, city and district, and the name, iDCard and iDPhoto
 * values for one applyLord call, which getObservable builds from the Retrofit-created HttpService.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.applyLord.
 */
public class ApplyLordApi extends BaseEntity {
    private String token;
    private String province;
    private String city;
    private String district;
    private String name;
    private String iDCard;
    private String iDPhoto;

    public ApplyLordApi(RxAppCompatActivity activity) {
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

    public void setName(String name) {
        this.name = name;
    }

    public void setIDCard(String iDCard) {
        this.iDCard = iDCard;
    }

    public void setIDPhoto(String iDPhoto) {
        this.iDPhoto = iDPhoto;
    }

    /**
     * The arguments are all Strings matched by position, so a reordering still compiles but sends
     * each value in the wrong slot; keep this order in step with HttpService.applyLord. The fields
     * are read when this runs, and any never set goes as null.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).applyLord(token, province, city, district, name, iDCard, iDPhoto);
    }
}
