/*
 * Coupon data to be sent to the server. Every field, price and times included, is a String, so
 * nothing is parsed or checked here.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;

public class AddCouponBean implements Serializable {
    public String price;
    public String startTime;
    public String endTime;
    public String remark;

    public AddCouponBean() {
    }

    /**
     * All four arguments are Strings, so passing them in the wrong order still compiles.
     */
    public AddCouponBean(String price, String startTime, String endTime, String remark) {
        this.price = price;
        this.startTime = startTime;
        this.endTime = endTime;
        this.remark = remark;
    }


}
