/*
 * Holds one coupon's details and its owner's profile. price and the totalNum and usedNum counts
 * are ints; the times are strings.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;

public class SearchCouponInfoByNoBean implements Serializable {
    public String endTime;
    public String nickName;
    public String no;
    public String portrait;
    public String remark;
    public String signature;

    public String startTime;
    public int price;
    public int totalNum;
    public int usedNum;
}
