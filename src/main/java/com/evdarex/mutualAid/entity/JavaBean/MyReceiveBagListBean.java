/*
 * Holds a money summary (totalMoney, mostMoney) and a list of bag entries. Each entry is a flat
 * record with every field stored as a string, counts and coordinates included.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

public class MyReceiveBagListBean {
    public String totalMoney;

    public String mostMoney;
    public List<BagListBean> bagList;
    public static class BagListBean {
        public String bagId;
        public String bagType;
        public String commentNum;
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
