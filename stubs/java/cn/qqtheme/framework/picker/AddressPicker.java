// Stand-in for AndroidPicker's AddressPicker (cn.qqtheme.framework.picker.AddressPicker): a bottom dialog with
// province, city and county columns; submit reports the chosen items (null for a city or county the list lacks).
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends ColumnPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces;
    private int provinceIndex, cityIndex, countyIndex;
    private boolean hideCounty;
    private OnAddressPickListener listener;
    private Column provinceColumn, cityColumn, countyColumn;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    public void setHideCounty(boolean hide) {
        hideCounty = hide;
    }

    public void setSelectedIndex(int province, int city, int county) {
        provinceIndex = province;
        cityIndex = city;
        countyIndex = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener l) {
        listener = l;
    }

    private static <T> T at(List<T> list, int i) {
        return list != null && i >= 0 && i < list.size() ? list.get(i) : null;
    }

    private Province province() {
        return at(provinces, provinceIndex);
    }

    private City city() {
        Province p = province();
        return p == null ? null : at(p.getCities(), cityIndex);
    }

    private County county() {
        City c = city();
        return hideCounty || c == null ? null : at(c.getCounties(), countyIndex);
    }

    @Override
    void createColumns() {
        provinceColumn = new Column(new OnRowSelected() {
            @Override
            public void onRowSelected(int index) {
                provinceIndex = index;
                cityIndex = 0;
                countyIndex = 0;
                fillCities();
            }
        });
        cityColumn = new Column(new OnRowSelected() {
            @Override
            public void onRowSelected(int index) {
                cityIndex = index;
                countyIndex = 0;
                fillCounties();
            }
        });
        if (!hideCounty) {
            countyColumn = new Column(new OnRowSelected() {
                @Override
                public void onRowSelected(int index) {
                    countyIndex = index;
                }
            });
        }
        List<String> names = new ArrayList<>();
        for (Province p : provinces) {
            names.add(p.getAreaName());
        }
        provinceIndex = provinceColumn.setItems(names, provinceIndex);
        fillCities();
    }

    private void fillCities() {
        List<String> names = new ArrayList<>();
        Province p = province();
        if (p != null && p.getCities() != null) {
            for (City c : p.getCities()) {
                names.add(c.getAreaName());
            }
        }
        cityIndex = cityColumn.setItems(names, cityIndex);
        fillCounties();
    }

    private void fillCounties() {
        if (countyColumn == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        City c = city();
        if (c != null && c.getCounties() != null) {
            for (County county : c.getCounties()) {
                names.add(county.getAreaName());
            }
        }
        countyIndex = countyColumn.setItems(names, countyIndex);
    }

    @Override
    void submit() {
        if (listener != null) {
            listener.onAddressPicked(province(), city(), county());
        }
    }
}
