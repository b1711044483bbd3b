/*
 * List of strategy entries, each with an icon, an int type, title, content and remark.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

public class GetStrategyBean {

    public List<StrategiesBean> strategies;

    public static class StrategiesBean {
        /**
         * straType : 1
         * content : 测试
         * title : 测试
         * remark : 测试
         */

        public String icon;
        public int straType;
        public String content;
        public String title;
        public String remark;
    }
}
