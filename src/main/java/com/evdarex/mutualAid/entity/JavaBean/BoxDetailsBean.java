/*
 * Details for one box: its content, pictures, and the posting user's nickname, portrait and id.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class BoxDetailsBean implements Serializable {
    public BoxInfoBean boxInfo;

    public static class BoxInfoBean implements Serializable {
        public String content;
        public String nickName;
        public List<String> pics;
        public String portrait;
        public String userId;
    }
}
