/*
 * List of followers, each with user id, portrait, nickname and signature.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class FansListBean implements Serializable {
    public List<FansListsBean> fansList;

    public static class FansListsBean implements Serializable {
        public String userId;
        public String portrait;
        public String nickName;
        public String signature;
    }
}
