/*
 * Holds a shop's profile as twelve strings, from logo and photo to province, city and district.
 * Values are set field by field or in one step through the full constructor.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;

public class ShopInfosBean implements Serializable {

    public String logo;          //店铺LOGO
    public String photo;         //店铺照片
    public String storeName;     //店铺名称
    public String classificationId; //商家分类
    public String scope;           //营业时间
    public String detail;         //商家联系地址
    public String tel;           //联系方式
    public String linkName;      //联系人姓名
    public String linkTel;       //联系人手机号
    public String provinceStr;      //省
    public String cityStr;        //市
    public String district;       //区


    /**
     * The no-argument constructor leaves every field null.
     */
    public ShopInfosBean() {
    }

    /**
     * Arguments bind to fields by position in declaration order, and all are strings, so swapping
     * two arguments still compiles but stores the values in the wrong fields.
     */
    public ShopInfosBean(String logo, String photo, String storeName, String classificationId,
                         String scope, String detail, String tel, String linkName, String linkTel,
                         String provinceStr, String cityStr, String district) {
        this.logo = logo;
        this.photo = photo;
        this.storeName = storeName;
        this.classificationId = classificationId;
        this.scope = scope;
        this.detail = detail;
        this.tel = tel;
        this.linkName = linkName;
        this.linkTel = linkTel;
        this.provinceStr = provinceStr;
        this.cityStr = cityStr;
        this.district = district;
    }
}
