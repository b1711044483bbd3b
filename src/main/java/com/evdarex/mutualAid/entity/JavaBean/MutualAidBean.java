/*
 * Holds a list of bag entries, each pairing one bag with the store and user records attached to
 * it. All fields are public and carry no logic.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

public class MutualAidBean {
    public List<BagListBean> bagList;


    public static class BagListBean {
        public BagBean bag;
        public StoreBean store;
        public UserBean user;

        public static class StoreBean {
            public String addr;
            public String logo;
            public String storeId;
            public String storeName;
        }
        public static class UserBean {
            public String nickName;
            public String portrait;
            public String signature;
            public String userId;
        }
        public static class BagBean {
            public String bagId;
            /**
             * bagType and isCoupon are ints here, unlike the string bagType of the other bag list
             * types.
             */
            public int bagType;

            public String createTime;
            public int isCoupon;
            public List<String> pics;
            public String remark;
        }
    }
}
