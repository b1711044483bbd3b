/*
 * Price tiers for boxes: each entry gives a price for box numbers between minNo and maxNo.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class BoxPriceBean implements Serializable{


    public List<InnerBoxPriceBean> boxPrice;

    public static class InnerBoxPriceBean implements Serializable{
        public int maxNo;
        public int minNo;
        /**
         * price is a String while the bounds are ints.
         */
        public String price;
    }

}
