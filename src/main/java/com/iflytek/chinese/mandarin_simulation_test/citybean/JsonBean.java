package com.iflytek.chinese.mandarin_simulation_test.citybean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of the get_place_list reply, with its cities; the place picker shows its name.
 */
public class JsonBean implements IPickerViewData {
    private String id;
    private String name;
    private List<CityBean> cityList;

    public String getId() {
        return id;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * A city of the province, with its areas (may be missing); the picker's second wheel shows its
     * name.
     */
    public static class CityBean implements IPickerViewData {
        private String id;
        private String name;
        private List<String> area;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
