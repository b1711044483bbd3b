/*
 * Holds a money total, a personNum count and a list of bag entries. The entries have the same
 * shape as MyReceiveBagListBean's, except that commentNum is an int; personNum takes the place of
 * mostMoney.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

public class MySendBagListBean {
    public String totalMoney;
    public String personNum;
    public List<BagListBean> bagList;
    public static class BagListBean {
        public String bagId;
        public String bagType;
        public int commentNum;
        public String createTime;
        public String lat;
        public String likeNum;
        public String lng;
        public String nickName;
        public List<String> pic;
        public String readNum;
        public String remark;
        public String sourceName;
        public String sourcePic;
        public String storeName;
    }
}
