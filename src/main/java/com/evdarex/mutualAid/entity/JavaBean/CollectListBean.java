package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

/**
 * List of the user's collected items, each with its source, collect id, counts, pictures and
 * location.
 */
public class CollectListBean implements Serializable{
    public List<CollectListsBean> collectList;

    public static class CollectListsBean implements Serializable{
        /**
         * readNum : 0
         * sourceId : 40F4B7FF4980457697C803ECC6619621
         * collectionTime : 2019.01.20 04:38:30
         * pic : []
         * collectId : EBD6D9CB970F45EE8D211A921EAF422B
         * remark : <p>111</p>
         */

        public String readNum;
        public String sourceId;
        public String collectionTime;
        /**
         * collectId names the collect record, while sourceId names the collected item.
         */
        public String collectId;
        public String sourceName;
        public String sourcePic;
        public String remark;
        public String commentNum;
        public String likeNum;
        /**
         * This list can be empty, as the sample shows with pic : [].
         */
        public List<String> pic;
        /**
         * Coordinates are kept as Strings.
         */
        public String lng;
        public String lat;
    }
}
