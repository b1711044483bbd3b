/*
 * Holds a store's profile (address, logo, contact details, photos), its visit and fan counts, and
 * lists of its bags and visitors.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class MyStoreBean implements Serializable {
    public String addr;
    public String logo;
    public String scope;
    public String storeName;
    public String tel;
    public String linkName;
    public String linkTel;

    public int visitNum;
    public int fansNum;

    public List<String> photo;

    public List<BagsBean> bags;
    public List<VisitsBean> visits;

    /**
     * The nested types are Serializable too, so an instance with filled lists can pass through
     * Java serialization as long as the list objects themselves are serializable.
     */
    public static class BagsBean implements  Serializable{
        public String bagId;
        public int commentNum;
        public String createTime;
        public int likeNum;
        public List<String> pic;
        public int readNum;
        public String remark;
    }

    public static class VisitsBean implements Serializable {
        public String nickName;
        public String portrait;
        public String userId;
    }

}
