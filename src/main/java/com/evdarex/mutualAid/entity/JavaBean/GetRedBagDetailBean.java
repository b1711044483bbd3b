/*
 * Full detail for one red bag: the store it belongs to, the posting user, and the bag itself with
 * its flags, coupon and list of receivers.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class GetRedBagDetailBean implements Serializable {

    public StoreBean store;
    public UserBean user;
    public BagBean bag;

    public static class StoreBean implements Serializable {
        /**
         * logo : http://www.baidu.com
         * storeId : 1233
         */

        public String addr;
        public String logo;
        public String storeName;
        public String storeId;
    }

    public static class UserBean implements Serializable {
        /**
         * signature : ssss偷发邮邮箱
         * portrait : http://www.baidu.com
         * userId : CA0702B12F9E4E8A8175F56ACC4269F7
         */

        public String signature;
        public String portrait;
        public String userId;
        /**
         * nickName isn't in the sample above.
         */
        public String nickName;
    }

    public static class BagBean implements Serializable {
        /**
         * remark : <p>代付代付</p>
         * isCollect
         * pics : http://www.baidu.com,http://www.baidu.com
         * price : 100
         * isLike : 1   // 是否点在
         * userId : CA0702B12F9E4E8A8175F56ACC4269F7
         * isCoupon : 1
         * bagType : 1
         * stauts : 1
         * isVip : 1
         * isFollow : 1
         * linkTitle : ceshi
         * bagId : CA0702B12F9E4E8A8175F56ACC4269F7
         * isReceive : 1
         * coupon : {"price":"10","remark":"无门槛","couponId":"1234","endTime":"2018.12.13 15:44:00","startTime":"2018.10.09 15:44:00","salePrice":"1","isSaleOver":"0"}
         */
        //红包可领取范围
        public int scope=0;  //0 默认全国可领
        public String remark;
        /**
         * The is* fields are int flags, and the sample shows them as 1.
         */
        public int isCollect;
        /**
         * Unlike the List fields in other beans, pics is one String, which the sample shows as
         * comma-separated URLs.
         */
        public String pics;
        public String price;
        public int isLike;
        public String userId;
        public int isCoupon;
        /**
         * The bagType codes listed in the existing comment are 0, 2 and 3, and the sample shows a
         * 1.
         */
        public int bagType;//0普通红包，2个人秘密红包，3代付红包
        /**
         * The field is spelled stauts, matching the sample's key.
         */
        public int stauts;
        public int isVip;
        public int isFollow;
        /**
         * linkTel, linkAddr, createTime, collectId, money, likeNum and receiveList aren't in the
         * sample and default to null.
         */
        public String linkTel;
        public String linkTitle;
        public String bagId;
        public String createTime;
        public String collectId;
        public int isReceive;
        public String linkAddr;
        /**
         * coupon is a nested object with its own price and times, separate from the bag's price.
         */
        public CouponBean coupon;
        public String money;
        public String likeNum;
        /**
         * Users who received this bag, each with an id, nickname and portrait.
         */
        public List<ReceiveListBean> receiveList;

        public static class CouponBean implements Serializable {
            /**
             * price : 10
             * remark : 无门槛
             * couponId : 1234
             * endTime : 2018.12.13 15:44:00
             * startTime : 2018.10.09 15:44:00
             * salePrice : 1
             * isSaleOver : 0
             */

            public String price;
            public String remark;
            public String couponId;
            public String endTime;
            public String startTime;
            public String salePrice;
            /**
             * isSaleOver defaults to "0", so a coupon without that key reads as "0".
             */
            public String isSaleOver = "0";
        }
        /**
         * ReceiveListBean is the element type of receiveList.
         */
        public static class ReceiveListBean implements Serializable{
            /**
             * userId : CA0702B12F9E4E8A8175F56ACC4269F7
             * portrait : http://www.baidu.com
             */

            public String userId;
            public String nickName;
            public String portrait;
        }
    }



}
