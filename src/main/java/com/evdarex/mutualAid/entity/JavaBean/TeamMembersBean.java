/*
 * Holds a page of team members with totalNums and totalPage counts. Each member carries profile
 * strings, lowerNum and userId as ints, and a list of schemes.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class TeamMembersBean implements Serializable {
    public int totalNums;
    public int totalPage;
    public List<MembersBean> members;
    /**
     * Every nested level is Serializable, so the whole tree can be serialized when its list
     * objects are.
     */
    public static class MembersBean implements Serializable {

        public String avatar;
        public String loginTime;
        public int lowerNum;
        public String nickname;
        public String phone;
        public String profitAmount;
        public String registerTime;
        public String type;
        public int userId;
        public String username;
        public List<SchemesBean> schemes;

        public static class SchemesBean implements Serializable {
            public int category;
            public String scheme;
        }
    }
}
