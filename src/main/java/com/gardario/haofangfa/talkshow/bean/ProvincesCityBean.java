package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * A province of the address picker, read from the bundled province JSON, with its cities and their
 * areas. The picker shows getPickerViewText().
 */
public class ProvincesCityBean {
    private String name;
    private List<CityListBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }

    public static class CityListBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }

    /**
     * The text the picker shows for this province.
     */
    public String getPickerViewText() {
        return name;
    }
}
