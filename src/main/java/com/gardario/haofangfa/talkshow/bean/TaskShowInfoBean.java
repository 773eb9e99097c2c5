/*
 * Models a paged list of showcased entries: the top object holds a GoodWorkListBean, which holds a
 * page size and a list of ListBean entries. Each entry holds text, image and video fields and a
 * few counters, and its fields prefixed good describe a linked item. Callers go through
 * getGoodWorkList().getList(), and either step may be null.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to haofangfa/embed/goodWork/changeList/20230612 and haofangfa/embed/goodWork/goodWorkInfoList.
 */
public class TaskShowInfoBean extends BaseBean {
    /**
     * Null until set, so callers must check it before reading pageSize or the list.
     */
    private GoodWorkListBean goodWorkList;

    public GoodWorkListBean getGoodWorkList() {
        return goodWorkList;
    }

    public void setGoodWorkList(GoodWorkListBean goodWorkList) {
        this.goodWorkList = goodWorkList;
    }

    public static class GoodWorkListBean {
        /**
         * pageSize is stored as sent and is not checked against the length of list.
         */
        private int pageSize;
        private List<ListBean> list;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Returns the held list, not a copy, so changes made through it are seen by later readers.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            /**
             * type is a bare int that is 0 by default. This class attaches no meaning to its
             * values, so code that reads it must supply its own.
             */
            private int type;
            private String title;
            private String username;
            /**
             * images is a single String field, and this bean does no splitting or parsing of it.
             */
            private String images;
            /**
             * imageWidth and imageHeight default to 0 when absent. A caller that computes an
             * aspect ratio from them must guard against dividing by zero: a width of 750 with a
             * height of 0 has no ratio.
             */
            private int imageWidth;
            private int imageHeight;
            private String videoPath;
            /**
             * greateNum is an int count while isGreat is a String, so the two have different
             * types, and neither is derived from the other here.
             */
            private int greateNum;
            private String isGreat;
            /**
             * goodId and goodSort default to 0 when not set, and a caller cannot tell that apart
             * from a real value of 0.
             */
            private int goodId;
            private int goodSort;
            private String goodName;
            private String goodImgUrl;
            /**
             * speakers is kept as one String, and the bean does not split it into names.
             */
            private String speakers;
            /**
             * saleNum is an int, so it cannot hold counts above 2147483647.
             */
            private int saleNum;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public int getImageWidth() {
                return imageWidth;
            }

            public void setImageWidth(int imageWidth) {
                this.imageWidth = imageWidth;
            }

            public int getImageHeight() {
                return imageHeight;
            }

            public void setImageHeight(int imageHeight) {
                this.imageHeight = imageHeight;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }

            public int getGreateNum() {
                return greateNum;
            }

            public void setGreateNum(int greateNum) {
                this.greateNum = greateNum;
            }

            public String getIsGreat() {
                return isGreat;
            }

            public void setIsGreat(String isGreat) {
                this.isGreat = isGreat;
            }

            public int getGoodId() {
                return goodId;
            }

            public void setGoodId(int goodId) {
                this.goodId = goodId;
            }

            public int getGoodSort() {
                return goodSort;
            }

            public void setGoodSort(int goodSort) {
                this.goodSort = goodSort;
            }

            public String getGoodName() {
                return goodName;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public String getGoodImgUrl() {
                return goodImgUrl;
            }

            public void setGoodImgUrl(String goodImgUrl) {
                this.goodImgUrl = goodImgUrl;
            }

            public String getSpeakers() {
                return speakers;
            }

            public void setSpeakers(String speakers) {
                this.speakers = speakers;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }
        }
    }
}
