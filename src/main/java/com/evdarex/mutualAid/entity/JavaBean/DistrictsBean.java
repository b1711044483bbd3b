/*
 * Region tree reply: provinces, each with a list of cities.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class DistrictsBean implements Serializable {

    /**
     * name : 北京市
     * citys : [{"name":"北京市","citys":""}]
     */

    public List<ProvincesBean> provinces;

    public static class ProvincesBean implements Serializable {
        public String name;
        /**
         * Each city has a name and a citys value of its own.
         */
        public List<CitysBean> citys;

        public static class CitysBean implements Serializable {
            public String name;
            /**
             * citys is typed Object because the sample shows it as an empty string at this level,
             * so any JSON shape can be bound to it.
             */
            public Object citys;
        }
    }
}
