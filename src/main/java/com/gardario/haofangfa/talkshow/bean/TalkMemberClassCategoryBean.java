/*
 * Holds a list of categories directly as data. Each category has an id, a name and an int count,
 * keyNumbers, that reads 0 when unset. The list is returned as stored, so a caller that sorts or
 * filters it changes the bean's list too.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to chapter/category/list.
 */
public class TalkMemberClassCategoryBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private int keyNumbers;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getKeyNumbers() {
            return keyNumbers;
        }

        public void setKeyNumbers(int keyNumbers) {
            this.keyNumbers = keyNumbers;
        }
    }
}
