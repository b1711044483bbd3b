/*
 * Lottery catalogue: every lottery, the list of categories, and the names of hot lotteries.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class LotteriesDataBean implements Serializable {

    public List<LotteriesBean> lotteries;
    public List<LotteryCategoriesBean> lotteryCategories;
    /**
     * hotLotteries is a plain list of Strings, not LotteriesBean entries.
     */
    public List<String> hotLotteries;

    public static class LotteriesBean implements Serializable{
        public String icon;
        public String lotteryType;
        /**
         * category is a String, and LotteryCategoriesBean carries a field with the same name.
         */
        public String category;
        public String name;
        public String desc;
        public boolean canAgent;
        public String url;
        public String region;

        /**
         * Nothing in this file sets lotteryCategoriesBean.
         */
        public LotteryCategoriesBean lotteryCategoriesBean;

        /**
         * toString prints most fields, but url and region are left out.
         */
        @Override
        public String toString() {
            return "LotteriesBean{" +
                    "icon='" + icon + '\'' +
                    ", lotteryType='" + lotteryType + '\'' +
                    ", category='" + category + '\'' +
                    ", name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", canAgent=" + canAgent +
                    ", lotteryCategoriesBean=" + lotteryCategoriesBean +
                    '}';
        }
    }

    /**
     * Category entries with a name and three icon fields.
     */
    public static class LotteryCategoriesBean implements Serializable{
        public String category;
        public String name;
        public String icon;
        public String typeIcon;
        public String otherIcon;
    }
}
