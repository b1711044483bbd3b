/*
 * Holds a list of verification records. Each record pairs a coupon number, price and used time
 * with the user's name, nickName, portrait, signature and userId.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class VerificationListBean implements Serializable {
    public List<VerificationsListBean> verificationList;
    public static class VerificationsListBean {
        public String couponNo;
        public String name;
        public String nickName;
        public String portrait;
        public String price;
        public String signature;

        public String usedTime;
        public String userId;
    }
}
