/*
 * VIP entries, each with a user, location, bag id, text and pictures.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

public class FindVipInfoBean {

    public List<VipInfoBean> vipInfo;

    public static class VipInfoBean {
        /**
         * userId : 40629FC504454233AC7909A6B891C2CF
         * lng : 0.00
         * lat : 0.00
         * publishBagId : 40629FC504454233AC7909A6B891C2CF
         * remark : 我是你的神
         * signature : lllllllll
         * hashCode : 0
         */

        public String userId;
        /**
         * lng and lat default to "0.00", so an entry without coordinates holds that text instead
         * of null.
         */
        public String lng = "0.00";
        public String lat = "0.00";
        public String publishBagId;
        public String remark;
        public String signature;
        public String nickName;
        public String portrait;
        public List<String> pics;
        /**
         * hashCode is a plain int field filled from the reply, unrelated to Object.hashCode(),
         * which this class doesn't override.
         */
        public int hashCode;
    }
}
