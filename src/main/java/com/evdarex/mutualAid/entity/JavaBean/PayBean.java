/*
 * Holds two payment strings, one for each payment channel.
 */
package com.evdarex.mutualAid.entity.JavaBean;

public class PayBean {
    public String ali;          //阿里支付串
    public String wx;           //微信调起支付用参数
}
