/*
 * Models a three-level response: the top bean holds one DataBean, which holds a list of
 * CustomCourseListBean rows. Each row is a flat record of ids, names, chapter counts and an image
 * URL. Nothing is computed, and every getter returns its field as stored, so the list is shared by
 * reference rather than copied. Int fields fall back to 0 when never set, and that cannot be told
 * apart from a real zero.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `custom/member/course/cate/course/list`.
 */
public class ClassManagerCateListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<CustomCourseListBean> customCourseList;

        public List<CustomCourseListBean> getCustomCourseList() {
            return customCourseList;
        }

        public void setCustomCourseList(List<CustomCourseListBean> customCourseList) {
            this.customCourseList = customCourseList;
        }

        /**
         * Keeps three separate integer keys, id, cateId and goodsId, which are not checked against
         * each other here; with no setter called, all three read 0.
         */
        public static class CustomCourseListBean {
            private int id;
            private int cateId;
            private int goodsId;
            /**
             * goodsSort is kept as a raw int, and this class does not reorder customCourseList by
             * it.
             */
            private int goodsSort;
            private String name;
            private String speakerName;
            /**
             * chapterCountShowType is an int flag stored as received. No code in this class uses
             * it to choose between chapterUpdateCount and chapterCount, so a reader must apply
             * that choice itself.
             */
            private int chapterCountShowType;
            private int chapterUpdateCount;
            private int chapterCount;
            private String imgurl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCateId() {
                return cateId;
            }

            public void setCateId(int cateId) {
                this.cateId = cateId;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public int getGoodsSort() {
                return goodsSort;
            }

            public void setGoodsSort(int goodsSort) {
                this.goodsSort = goodsSort;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSpeakerName() {
                return speakerName;
            }

            public void setSpeakerName(String speakerName) {
                this.speakerName = speakerName;
            }

            public int getChapterCountShowType() {
                return chapterCountShowType;
            }

            public void setChapterCountShowType(int chapterCountShowType) {
                this.chapterCountShowType = chapterCountShowType;
            }

            public int getChapterUpdateCount() {
                return chapterUpdateCount;
            }

            public void setChapterUpdateCount(int chapterUpdateCount) {
                this.chapterUpdateCount = chapterUpdateCount;
            }

            public int getChapterCount() {
                return chapterCount;
            }

            public void setChapterCount(int chapterCount) {
                this.chapterCount = chapterCount;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }
        }
    }
}
