/*
 * Holds a page of receive records with a totalNum count. In each record price is a double and the
 * other fields are strings.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.util.List;

public class ReceiveListsBean {
    public List<ReceiveListBean> receiveList;
    public int totalNum;

    public static class ReceiveListBean {
        public String nickName;
        public double price;
        public String portrait;
        public String receiveTime;
        public String userId;
    }
}
