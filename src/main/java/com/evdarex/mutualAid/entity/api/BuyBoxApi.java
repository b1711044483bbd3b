/*
 * Carries one box purchase for a buyBox call: the token, the remark, pic and coverPic, the boxNo,
 * dayNum and price, the province, city and district, and a payMethod. The setters only store
 * values; getObservable hands them to the Retrofit-created HttpService.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.buyBox.
 */
public class BuyBoxApi extends BaseEntity {
    private String token;
    private String remark;
    private String pic;
    /**
     * dayNum and price are kept as Strings, so no number check or conversion happens here.
     */
    private String dayNum;
    private String price;
    private String coverPic;
    private String boxNo;
    private String province;
    private String city;
    private String district;
    /**
     * The one int field: left unset, it goes as 0, not null.
     */
    private int payMethod;

    public BuyBoxApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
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

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * Ten String arguments and one int are matched by position; keep this order in step with
     * HttpService.buyBox, and set the fields before this runs.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).buyBox(token, remark, pic, dayNum, price, coverPic, boxNo, province, city, district, payMethod);
    }
}
