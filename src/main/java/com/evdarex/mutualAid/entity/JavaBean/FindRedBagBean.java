/*
 * Red bags found around the user, grouped into four lists: city, country, district and info.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class FindRedBagBean implements Serializable {
    /**
     * The four lists use four separate nested classes with identical fields, so code that handles
     * one type can't take the others without converting.
     */
    public List<CityBean> city;
    public List<CountryBean> country;
    public List<DistrictBean> district;
    public List<InfoBean> info;

    /**
     * InfoBean, CountryBean, CityBean and DistrictBean each hold userId, lng, publishBagId,
     * bagType, nickName, portrait and lat.
     */
    public static class InfoBean implements Serializable {
        /**
         * userId : 40E65AB5E5A34BE0AF0A70A78C30BDD6
         * lng : 187.33333312
         * publishBagId : 40629FC504454233AC7909A6B891C2CF
         * bagType : 6
         * lat : 11.55222133
         */

        public String userId;
        /**
         * lng and lat are Strings, as in the sample, and need parsing before use as numbers.
         */
        public String lng;
        public String publishBagId;
        /**
         * bagType is an int code.
         */
        public int bagType;
        /**
         * nickName and portrait aren't in the sample, so they stay null when a reply omits them.
         */
        public String nickName;
        public String portrait;
        public String lat;
    }

    public static class CountryBean implements Serializable {
        /**
         * userId : 40E65AB5E5A34BE0AF0A70A78C30BDD6
         * lng : 187.33333312
         * publishBagId : 40629FC504454233AC7909A6B891C2CF
         * bagType : 6
         * lat : 11.55222133
         */

        public String userId;
        public String lng;
        public String publishBagId;
        public int bagType;
        public String nickName;
        public String portrait;
        public String lat;
    }

    public static class CityBean implements Serializable {
        /**
         * userId : 40E65AB5E5A34BE0AF0A70A78C30BDD6
         * lng : 187.33333312
         * publishBagId : 40629FC504454233AC7909A6B891C2CF
         * bagType : 6
         * lat : 11.55222133
         */

        public String userId;
        public String lng;
        public String publishBagId;
        public int bagType;
        public String nickName;
        public String portrait;
        public String lat;
    }

    public static class DistrictBean implements Serializable {
        /**
         * userId : 40E65AB5E5A34BE0AF0A70A78C30BDD6
         * lng : 187.33333312
         * publishBagId : 40629FC504454233AC7909A6B891C2CF
         * bagType : 6
         * lat : 11.55222133
         */

        public String userId;
        public String lng;
        public String publishBagId;
        public int bagType;
        public String nickName;
        public String portrait;
        public String lat;
    }
}
