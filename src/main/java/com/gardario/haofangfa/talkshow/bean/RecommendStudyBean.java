/*
 * Holds a list of goods entries, each with a name, an image String, a speaker name and a sale
 * count; the list is null until set, and the getter returns the stored list itself.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to choice/question/activity/goods/list.
 */
public class RecommendStudyBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry, in which saleNum is the only int field and reads 0 when never set; the other
     * three fields stay null.
     */
    public static class DataBean {
        private String name;
        private String img;
        private String speakerName;
        private int saleNum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSpeakerName() {
            return speakerName;
        }

        public void setSpeakerName(String speakerName) {
            this.speakerName = speakerName;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }
    }
}
