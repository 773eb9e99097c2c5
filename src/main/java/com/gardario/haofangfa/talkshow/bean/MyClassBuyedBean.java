/*
 * Models an answer whose entries sit three levels deep: getData().getPageUtils().getList() yields
 * ListBean items, one per course. Each level starts null until its setter runs, so a reader must
 * check data, pageUtils and list in turn before iterating. Unlike MyOrderBean's OrderListBean,
 * PageUtilsBean here carries only the list and no page counters.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to custom/member/course/list.
 */
public class MyClassBuyedBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private PageUtilsBean pageUtils;

        public PageUtilsBean getPageUtils() {
            return pageUtils;
        }

        public void setPageUtils(PageUtilsBean pageUtils) {
            this.pageUtils = pageUtils;
        }

        public static class PageUtilsBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One course row. All counts are ints that read 0 when unset, so a chapterCount of 0
             * looks the same as a missing value.
             */
            public static class ListBean {
                /**
                 * goodsId and goodsSort are ints here but Strings in MoreClassBean's
                 * RecommendCourseListBean.
                 */
                private int goodsId;
                private int goodsSort;
                private String name;
                private String imgurl;
                private String speakerName;
                /**
                 * chapterCount and chapterUpdateCount are independent ints; nothing here keeps
                 * chapterUpdateCount at or below chapterCount.
                 */
                private int chapterCount;
                private int chapterUpdateCount;
                /**
                 * chapterCountShowType is an int code held without any range check.
                 */
                private int chapterCountShowType;
                /**
                 * learningTimes is an int, so values above 2147483647 cannot be stored.
                 */
                private int learningTimes;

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

                public String getImgurl() {
                    return imgurl;
                }

                public void setImgurl(String imgurl) {
                    this.imgurl = imgurl;
                }

                public String getSpeakerName() {
                    return speakerName;
                }

                public void setSpeakerName(String speakerName) {
                    this.speakerName = speakerName;
                }

                public int getChapterCount() {
                    return chapterCount;
                }

                public void setChapterCount(int chapterCount) {
                    this.chapterCount = chapterCount;
                }

                public int getChapterUpdateCount() {
                    return chapterUpdateCount;
                }

                public void setChapterUpdateCount(int chapterUpdateCount) {
                    this.chapterUpdateCount = chapterUpdateCount;
                }

                public int getChapterCountShowType() {
                    return chapterCountShowType;
                }

                public void setChapterCountShowType(int chapterCountShowType) {
                    this.chapterCountShowType = chapterCountShowType;
                }

                public int getLearningTimes() {
                    return learningTimes;
                }

                public void setLearningTimes(int learningTimes) {
                    this.learningTimes = learningTimes;
                }
            }
        }
    }
}
