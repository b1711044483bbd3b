/*
 * Holds partner totals as strings, plus lists of income records and invited users.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class PartnerInfoBean implements Serializable {
    public String incomePrice;
    public String inviteNum;

    public List<IncomeRecordsBean> incomeRecords;
    public List<UsersBean> users;

    /**
     * The nested types are not Serializable, so Java serialization of a bean whose lists hold
     * entries fails.
     */
    public static class IncomeRecordsBean {
        public String price;
        public String remark;
        public String time;
    }
    public static class UsersBean {
        public String nickName;
        public String portrait;
        public String registTime;
        public String signature;
        public String userId;
    }
}
