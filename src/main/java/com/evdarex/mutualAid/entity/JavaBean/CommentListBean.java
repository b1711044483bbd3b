/*
 * Comment thread for an item: top-level comments, each carrying its author details, like state and
 * a list of replies.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentListBean implements Serializable {

    /**
     * commentId : B7E6DFAF3E60428A9C9084BAB7721B56
     * nickName : ？正常
     * portrait : http://www.baidu.com
     * signature : ？？？？
     * commentTime : 2019-01-13 怨2019-01-13 周日
     * content : 12rfref
     * userId : 49F29CB0AB724390B6F42875A5451324
     * isLike : 1
     * subCommentList : [{"commentId":"B7E6DFAF3E60428A9C9084BAB7721A54","nickName":"？？？？","portrait":"http://www.baidu.com","signature":"？？？？","commentTime":"2019-01-13 怨2019-01-13 周日","content":"你的命也","userId":"49F29CB0AB724390B6F42875A5451324","isLike":1}]
     */

    public ArrayList<CommentListsBean> commentList;

    public static class CommentListsBean implements Serializable {
        public String commentId;
        public String nickName;
        public String portrait;
        public String commentTime;
        public String content;
        public String userId;
        /**
         * isLike is an int flag, shown as 1 in the sample.
         */
        public int isLike;
        /**
         * Replies go one level deep: SubCommentListBean has the same fields but no list of its
         * own.
         */
        public List<SubCommentListBean> subCommentList;

        /**
         * The signature key in the sample has no matching field in either comment class.
         */
        public static class SubCommentListBean implements Serializable {
            public String commentId;
            public String nickName;
            public String portrait;
            public String commentTime;
            public String content;
            public String userId;
            public int isLike;
        }
    }
}
