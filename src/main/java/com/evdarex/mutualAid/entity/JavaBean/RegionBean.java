/*
 * Holds a three-level region tree in which provinces contain cities and cities contain districts,
 * each level with an id and a name.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class RegionBean implements Serializable {

    public List<ProvincesBean> province ;

    /**
     * Only the outer class is Serializable, so serializing a tree that holds entries fails.
     */
    public static class ProvincesBean {
        public String id;
        public String name;
        public List<CitiesBean> city ;

        public static class CitiesBean {
            public String id;
            public String name;
            public List<DistrictsBean> district ;

            public static class DistrictsBean {
                public String id;
                public String name;
            }
        }
    }
}
