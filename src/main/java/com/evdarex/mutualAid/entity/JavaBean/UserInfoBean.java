/*
 * Holds a user profile with follow, visit and fan counts, a sex code, a storeId, and lists of
 * visitors and bags.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean implements Serializable {
    public String nickName;      //昵称
    public String portrait;      //头像
    public String signature;     //签名
    public String phone;
    public String userId;

    public int isFollow;
    public int visitNum;
    public int fansNum;
    public int sex;
    public List<VisitsBean> visits;
    public List<BagsBean> bags;

    public String storeId;

    /**
     * The nested types are not Serializable, so Java serialization of a profile whose visits or
     * bags lists hold entries fails.
     */
    public static class VisitsBean {
        public String nickName;
        public String portrait;
        public String userId;
    }
    public static class BagsBean {
        public String bagId;
        public int commentNum;
        public String createTime;
        public int likeNum;
        public List<String> pic;
        public int readNum;
        public String remark;
    }
}
