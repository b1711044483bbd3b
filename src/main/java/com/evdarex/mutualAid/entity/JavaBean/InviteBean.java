/*
 * Invited users with a total count. Each user has a signature, portrait, id, nickname and
 * registration time.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

public class InviteBean {

    /**
     * totalNum : 1
     */

    public int totalNum;
    public List<UsersBean> users;

    public static class UsersBean {
        /**
         * signature : 努力赚钱
         * portrait : http://www.baidu.com
         * userId : CA0702B12F9E4E8A8175F56ACC4269F7
         * registTime : 2018.09.27 15:44:00
         */

        public String signature;
        public String portrait;
        public String userId;
        public String nickName;
        /**
         * registTime is a String in the sample's dotted date form.
         */
        public String registTime;
    }
}
