/*
 * Holds the form values for publishing a bag: type, text, pictures, count and total price,
 * location, region names, merchant details and coupon terms.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;

public class PublishRedBean implements Serializable {

    public String type;                 //发包类型
    public String remark;               //描述/留言
    /**
     * pics packs several picture values into one comma-joined string, for example "a,b" for two.
     */
    public String pics;                 //图片数组以,号链接
    public String num;                  //发包个数
    public String price;                //总价
    /**
     * lng and lat are doubles and default to 0.0, while other numeric values such as num and price
     * are kept as strings.
     */
    public double lng;                    //所在经度
    public double lat;                    //所在纬度
    public String province;             //省市区简写
    public String city;
    public String district;
    public String userCity;             //用户设置城市
    public String userDistrict;         //城市区域
    public String subId;                    //商家分类
    public String scope;                    //商家营业时间
    public String linkTitle;                //联系人名称
    public String linkTel;                  //商家联系电话
    public String couponRemark;             //优惠卷留言
    public String couponPrice;              //优惠卷原价
    public String couponStartTime;          //优惠卷有效期开始时间
    public String couponEndTime;            //优惠卷有效期结束时间
    public String linkAddr;                 //商家分类下的地址
    public String userProvince;             //用户当前所在省市区
}
