// Stand-in for AndroidPicker's Province (cn.qqtheme.framework.entity.Province): a named province with its cities for AddressPicker.
package cn.qqtheme.framework.entity;

import java.util.List;

public class Province {
    private String areaName;
    private List<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /** Read by AddressPicker; may be null. */
    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
