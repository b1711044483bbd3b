/*
 * A box owner's details together with that owner's list of boxes.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class GetBoxBean implements Serializable {

    /**
     * boxList : [{"boxId":"88EE5B4723794D6B9845BC63DC6A2605","price":"2","boxNo":3,"coverPic":"http://www.baidu.com"}]
     */

    public LordBean lord;
    public List<BoxListBean> boxList;

    public static class LordBean implements Serializable {
        /**
         * userId : CA0702B12F9E4E8A8175F56ACC4269F7
         * portrait : http://www.baidu.com
         * signature : 努力赚钱
         */

        public String userId;
        public String nickName;
        public String portrait;
        public String signature;
    }

    public static class BoxListBean implements Serializable {
        /**
         * boxId : 88EE5B4723794D6B9845BC63DC6A2605
         * price : 2
         * boxNo : 3
         * coverPic : http://www.baidu.com
         */

        public String boxId;
        /**
         * price is a String, while boxNo is an int.
         */
        public String price;
        public int boxNo;
        /**
         * coverPic holds a picture URL, per the sample.
         */
        public String coverPic;
    }
}
