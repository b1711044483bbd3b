/*
 * Holds a list of messages, each a flat record of string fields; the class has no logic.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

public class MessagesBean {
    public List<MessageBean> messages;
    public static class MessageBean {
        public String content;
        public String direction;
        public String id;
        public String portrait;
        public String time;
        public String title;
        public String type;
    }
}
