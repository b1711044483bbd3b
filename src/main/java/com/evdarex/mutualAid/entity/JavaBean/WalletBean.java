/*
 * Holds a wallet balance and income as strings, plus two lists of dated entries.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class WalletBean implements Serializable {
    /**
     * Both start as "0.00", so a fresh instance reads as zero.
     */
    public String balance = "0.00";
    public String income = "0.00";
    public List<DetailsBean> details;
    public List<DetailsBean> drawCashList;
    public static class DetailsBean {
        public String price;
        public String remark;
        public String time;
    }
}
