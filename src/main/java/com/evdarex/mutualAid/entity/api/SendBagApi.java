/*
 * Builds the request that sends a bag. Callers fill the public fields directly, then getObservable
 * passes all of them to HttpService.sendBag in one call.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

public class SendBagApi extends BaseEntity {

    public String token;
    public String type;                     //类型
    public String remark;                   //描述
    public String pics;                     //图片id 多个以，链接
    public String num;                      //个数
    public String price;                    //原价
    /**
     * lng and lat are strings here, unlike the double fields of PublishRedBean, so values copied
     * across need converting.
     */
    public String lng;                      //经度
    public String lat;                      //纬度
    public String province;                 //省市区 使用简写
    public String city;
    public String district;
    public String userProvince;             //原始 用户信息中的 省
    public String userCity;                 //用户信息中的 市
    public String userDistrict;             //用户信息中的 区
    public String couponPrice;              //优惠卷原价
    public String couponStartTime;          //优惠卷有效期开始时间
    public String couponEndTime;            //优惠卷有效期结束时间
    public String couponRemark;             //优惠卷留言
    public String subId;                    //商家分类
    public String scope;                    //商家营业时间
    public String linkTitle;                //联系人名称
    public String linkTel;                  //商家联系电话
    public String linkAddr;                 //商家分类下的地址
    /**
     * payMethod is the only int field and defaults to 0 when never set.
     */
    public int payMethod;                 //支付方式

    public SendBagApi(RxAppCompatActivity activity) {
        super(activity);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpService httpService = retrofit.create(HttpService.class);
        // Arguments follow sendBag's parameter order, not field order: scope comes before subId
        // and linkTel before linkTitle, so moving either pair would swap their values. String
        // fields left unset go through as null.
        return httpService.sendBag(token, type, remark, pics, num, price, lng, lat, province, city,
                district, userProvince, userCity, userDistrict, couponPrice, couponStartTime,
                couponEndTime, couponRemark , scope, subId,linkTel,  linkTitle,linkAddr, payMethod);
    }
}
