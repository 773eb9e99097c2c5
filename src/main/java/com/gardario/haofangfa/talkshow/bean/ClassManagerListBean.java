/*
 * Holds the category list as a List of DataBean entries. Each entry has an id, an oldCateId, a
 * name and a disableEdit int flag, all exposed through plain getters and setters.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `custom/member/course/cate/list`.
 */
public class ClassManagerListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each entry extends BaseBean itself, so besides its four fields it also carries whatever
     * BaseBean declares. disableEdit is an int, so an unset value reads as 0.
     */
    public static class DataBean extends BaseBean {
        private int id;
        private int oldCateId;
        private String cateName;
        private int disableEdit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOldCateId() {
            return oldCateId;
        }

        public void setOldCateId(int oldCateId) {
            this.oldCateId = oldCateId;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public int getDisableEdit() {
            return disableEdit;
        }

        public void setDisableEdit(int disableEdit) {
            this.disableEdit = disableEdit;
        }
    }
}
