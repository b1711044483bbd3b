/*
 * Holds a two-level tag tree: tags with an id and a name, each holding subtags with their own id
 * and name.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

public class TagListBean {

    public List<TagsBean> tags;

    public static class TagsBean {

        public String tagId;
        public String tagName;
        public List<SubtagsBean> subtags;

        public static class SubtagsBean {

            public String subId;
            public String subName;

        }
    }
}
