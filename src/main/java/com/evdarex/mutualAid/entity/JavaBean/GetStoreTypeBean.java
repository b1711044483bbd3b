/*
 * Store categories, each pairing a display name with a classificationId.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

public class GetStoreTypeBean {
    /**
     * classifications : [{"name":"水果","classificationId":"BC6CF0CD2E264602986A67306FB5415D"},{"name":"蔬菜","classificationId":"898791F484114BB2B9804F9FC95F811D"},{"name":"粮油","classificationId":"039DB425FCC5455AB515615EBA5ECE0F"}]
     */

    public List<ClassificationsBean> classifications;

    public static class ClassificationsBean {
        /**
         * name : 水果
         * classificationId : BC6CF0CD2E264602986A67306FB5415D
         */

        public String name;
        public String classificationId;
    }
}
