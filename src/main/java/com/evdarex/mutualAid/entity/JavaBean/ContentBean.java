/*
 * Wraps a single info object that holds content and remark text.
 */
package com.evdarex.mutualAid.entity.JavaBean;

public class ContentBean {

    public InfoBean info;

    public static class InfoBean {
        public String content;
        public String remark;
    }
}
