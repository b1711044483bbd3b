package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

/**
 * Income figures are strings. In the sample, incomeSum 10.2 equals incomeBag 7.2 plus incomeBox
 * 3.0.
 */
public class LordInfoBean {

    /**
     * incomeSum : 10.2    //慈善箱总收入
     * incomeTodayBag : 7.2
     * incomeBox : 3.0
     * district : 大峪区
     * incomeBag : 7.2
     * city : 鹤壁市
     * incomeTodayBox : 3.0
     * province : 河南省
     */
    //主体内容
    public String incomeSum;
    public String incomeTodayBag;
    public String incomeBox;
    public String incomeBag;
    public String incomeTodayBox;
    public List<BoxsBean> boxs;
    public List<BagsBean> bags;
    //省市区
    public String district;
    public String city;
    public String province;

    public static class BoxsBean {
        /**
         * income : 3
         * time : 2018-12-07
         */

        public String income;
        public String nickName;
        public String time;
    }

    /**
     * time may be a word such as 今天 instead of a date, so it cannot always be parsed as one.
     */
    public static class BagsBean {
        /**
         * income : 2
         * time : 今天
         */

        public String income;
        public String nickName;
        public String time;
    }
}
