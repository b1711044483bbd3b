/*
 * Data for buying a box: text, pictures, day count, price, box number and region. Every field is a
 * String, set directly or through the constructor.
 */
package com.evdarex.mutualAid.entity.JavaBean;

public class BuyBoxInfosBean {

    /**
     * remark : ssssssw
     * dayNum : 1
     * price : 2
     * boxNo : 2
     * province : politicalDiv2_100000
     * city : politicalDiv3_110100
     * district : politicalDiv4_110105
     */

    public String remark;
    public String pic;
    public String dayNum;
    public String price;
    public String coverPic;
    public String boxNo;
    /**
     * As the sample shows, the region fields hold identifier strings rather than place names.
     */
    public String province;
    public String city;
    public String district;

    public BuyBoxInfosBean() {
    }

    /**
     * Every parameter is a String, so swapping two arguments still compiles but puts values in the
     * wrong fields.
     */
    public BuyBoxInfosBean(String remark, String pic, String dayNum, String price, String coverPic, String boxNo, String province, String city, String district) {
        this.remark = remark;
        this.pic = pic;
        this.dayNum = dayNum;
        this.price = price;
        this.coverPic = coverPic;
        this.boxNo = boxNo;
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
