/*
 * Holds a shop's staff list parsed from a reply, one UserBean row per person, with getters only.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

/**
 * A shop's write-off staff: the owner (isStore 1) and the users it empowered.
 */
public class EmpowerListBean {
    /**
     * Null when the reply has no user list; getUser hands back this same list, not a copy, so
     * edits to it change the bean.
     */
    private List<UserBean> user;

    public List<UserBean> getUser() {
        return user;
    }

    public static class UserBean {
        private int isStore;
        private String nickName;
        private String createTime;
        private String portrait;
        private String userId;

        public int getIsStore() {
            return isStore;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getUserId() {
            return userId;
        }
    }
}
