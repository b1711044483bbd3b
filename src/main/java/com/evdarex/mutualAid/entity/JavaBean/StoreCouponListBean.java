/*
 * Holds a store's coupon list. Each entry keeps the coupon number, validity times, price and
 * remark as strings, and totalNum and usedNum as ints.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class StoreCouponListBean implements Serializable {
    public List<StoreCouponsListBean> storeCouponList;

    public static class StoreCouponsListBean {
        public String couponNo;
        public String endTime;
        public String price;
        public String remark;
        public String startTime;
        public int totalNum;
        public int usedNum;
    }
}
