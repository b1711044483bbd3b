/*
 * Draw state for a lottery: the next and current issues, an opening value and the history of past
 * results.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class LotteryOpenBean implements Serializable {

    /**
     * history : [{"lotteryType":1,"number":"20180039","result":"8","modifyTime":"2018-05-06 09:59:15"},{"lotteryType":1,"number":"20180038","result":"3","modifyTime":"2018-05-06 09:59:15"}]
     * next : {"number":"20180040","stopTime":"1525574400"}
     * opening : 30
     * current : {"number":"20180039","stopTime":"1525574400"}
     */

    public NextBean next;
    /**
     * opening is a String, shown as 30 in the sample.
     */
    public String opening;
    public CurrentBean current;
    /**
     * Each history entry gives the lottery type, issue number, result and modification time.
     */
    public List<HistoryBean> history;

    public static class NextBean implements Serializable{
        /**
         * number : 20180040
         * stopTime : 1525574400
         */

        public String number;
        /**
         * stopTime is numeric text kept as a String, so callers must parse it before comparing
         * times.
         */
        public String stopTime;
    }

    public static class CurrentBean implements Serializable{
        /**
         * number : 20180039
         * stopTime : 1525574400
         */

        public String number;
        public String stopTime;
    }

    public static class HistoryBean implements Serializable{
        /**
         * lotteryType : 1
         * number : 20180039
         * result : 8
         * modifyTime : 2018-05-06 09:59:15
         */

        public int lotteryType;
        /**
         * number and result are Strings even though the sample values are digits.
         */
        public String number;
        public String result;
        public String modifyTime;
    }
}
