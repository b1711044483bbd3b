/*
 * Values for a payment page: address, platform code, charge value, order number and terminal.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;

public class HtmlInfosBean implements Serializable {

    /**
     * getOnlineChargel : 1234
     * orderNo : 4567
     * terminal : WAP
     */
    public String addr;
    public String platformCode;
    public String getOnlineChargel;
    public String orderNo;
    /**
     * terminal holds text such as the sample's WAP.
     */
    public String terminal;

    public HtmlInfosBean() {
    }

    /**
     * All five parameters are Strings, so their order must match the fields or values land in the
     * wrong ones.
     */
    public HtmlInfosBean(String addr, String platformCode, String getOnlineChargel, String orderNo, String terminal) {
        this.addr = addr;
        this.platformCode = platformCode;
        this.getOnlineChargel = getOnlineChargel;
        this.orderNo = orderNo;
        this.terminal = terminal;
    }
}
