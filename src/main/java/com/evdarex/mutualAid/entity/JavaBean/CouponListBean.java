/*
 * The user's coupons, each with store details, validity times, price and remark.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class CouponListBean implements Serializable {

    public List<MyCouponListBean> myCouponList;

    public static class MyCouponListBean implements Serializable {
        public String couponNo;
        public String logo;
        public String storeName;
        public String addr;
        public String startTime;
        public String endTime;
        /**
         * price and both times are Strings, so callers parse or format them.
         */
        public String price;
        public String remark;
    }
}
