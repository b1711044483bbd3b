/*
 * VIP plans, each with a setting id, a price and a duration.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

public class GetVIPInfoBean {
    public List<VipBean> vip;

    public static class VipBean {
        /**
         * settingId : 1
         * price : 1
         * during : 1个月
         */

        public String settingId;
        public String price;
        /**
         * during is display text such as the sample's "1个月", not a number.
         */
        public String during;
    }
}
