// Stand-in for AndroidPicker's City (cn.qqtheme.framework.entity.City): a named city with its counties for AddressPicker.
package cn.qqtheme.framework.entity;

import java.util.List;

public class City {
    private String areaName;
    private List<County> counties;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /** Read by AddressPicker; may be null. */
    public List<County> getCounties() {
        return counties;
    }

    public void setCounties(List<County> counties) {
        this.counties = counties;
    }
}
