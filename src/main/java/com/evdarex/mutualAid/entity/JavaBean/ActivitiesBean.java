/*
 * Server reply for a paged activity list: counts of items and pages plus the ActivityBean entries
 * themselves, all exposed as public fields with no logic.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class ActivitiesBean implements Serializable {
    /**
     * totalNums : 1
     * totalPage : 1
     */

    public int totalNums;
    public int totalPage;
    public List<ActivityBean> activities;

    public static class ActivityBean {
        /**
         * id : 2
         * title : 测试1
         * statusId : 1
         * appRequestUrl : /api/customer/user/detail
         * pcRequestUrl : /api/customer/pc/user/detail
         * createTime : 2018-01-19 16:51:14
         * activityTitle : 赚佣金，金额加好礼哟
         * type : 700
         * content : 内容3.0
         */

        public int id;
        public String title;
        public int statusId;
        /**
         * appUrl and pcUrl are separate from appRequestUrl and pcRequestUrl, which the sample
         * above shows as relative API paths.
         */
        public String appUrl;
        public String pcUrl;
        public String appRequestUrl;
        public String pcRequestUrl;
        public String createTime;
        public String activityTitle;
        /**
         * type is an int code, as is statusId.
         */
        public int type;
        public String content;
    }
}
