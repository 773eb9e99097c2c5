/*
 * Holds the area list of the answer as a list of nested beans, each carrying only a province name;
 * the list stays null until set, and the getter hands back the stored list itself.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to member/areaList.
 */
public class ProvinceBean extends BaseBean {
    private List<AreaListBean> areaList;

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaListBean> areaList) {
        this.areaList = areaList;
    }

    /**
     * One list entry; provinceName is its sole field and stays null until set.
     */
    public static class AreaListBean {
        private String provinceName;

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }
    }
}
