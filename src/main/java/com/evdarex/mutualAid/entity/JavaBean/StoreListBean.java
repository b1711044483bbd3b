package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

/**
 * The shops a user may write coupons off for: its own (isStore 1) and those that empowered it.
 */
public class StoreListBean {
    private List<StoreBean> store;

    public List<StoreBean> getStore() {
        return store;
    }

    public static class StoreBean {
        private int isStore;
        private String storeName;
        private String logo;
        private String storeId;

        public int getIsStore() {
            return isStore;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getLogo() {
            return logo;
        }

        public String getStoreId() {
            return storeId;
        }
    }
}
