/*
 * Search hits, with one read-only UserBean row each.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

/**
 * Users found by a search.
 */
public class UserListBean {
    /**
     * Unlike the row fields, the list is public with no getter, so callers read it and may replace
     * it directly.
     */
    public List<UserBean> user;

    public static class UserBean {
        private String nickName;
        private String portrait;
        private String userId;

        public String getNickName() {
            return nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getUserId() {
            return userId;
        }
    }
}
