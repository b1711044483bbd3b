// Stand-in for AndroidPicker's County (cn.qqtheme.framework.entity.County): a named district for AddressPicker.
package cn.qqtheme.framework.entity;

public class County {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
