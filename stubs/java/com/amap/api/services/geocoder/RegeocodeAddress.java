// Stand-in for AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder.RegeocodeAddress): the region names of
// a reverse geocoded point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province, city, district;

    RegeocodeAddress(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
