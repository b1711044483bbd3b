/*
 * Paged list of bag records: a total count plus records that each carry counts, a creation time,
 * remark markup and picture URLs.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class BagRecordsBean implements Serializable {
    /**
     * totalNum : 6
     */

    public int totalNum;
    public List<RecordsBean> records;

    public static class RecordsBean implements Serializable{
        /**
         * readNum : 0
         * createTime : 2019.01.20 04:40:13
         * remark : <p>111</p>
         */

        public String readNum;
        public String bagId;
        public String createTime;
        /**
         * remark holds HTML markup, as in the sample.
         */
        public String remark;
        /**
         * The counts are kept as Strings, not numbers.
         */
        public String commentNum;
        public String likeNum;
        public List<String> pic;
    }
}
