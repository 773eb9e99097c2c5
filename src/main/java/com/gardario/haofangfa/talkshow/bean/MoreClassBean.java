/*
 * Models a nested answer: a DataBean carrying an int flag, a list of ad entries and a list of
 * recommendation groups, where each group holds its own list of courses. A reader walks getData(),
 * then getAdList() or getRecommendTypeList(), then each group's getRecommendCourseList(). Every
 * list and string starts null and every int starts 0 until a setter fills it. Getters hand back
 * the stored list itself rather than a copy, so changes a caller makes to a returned list show up
 * in this object.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to homepage/course/20230612 and homepage/course/page.
 */
public class MoreClassBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A plain int, so an absent value and a real 0 both read as 0 and this field alone cannot
         * tell them apart.
         */
        private int haofangfaDownloadRedirectStatus;
        private List<AdListBean> adList;
        private List<RecommendTypeListBean> recommendTypeList;

        public int getHaofangfaDownloadRedirectStatus() {
            return haofangfaDownloadRedirectStatus;
        }

        public void setHaofangfaDownloadRedirectStatus(int haofangfaDownloadRedirectStatus) {
            this.haofangfaDownloadRedirectStatus = haofangfaDownloadRedirectStatus;
        }

        public List<AdListBean> getAdList() {
            return adList;
        }

        public void setAdList(List<AdListBean> adList) {
            this.adList = adList;
        }

        public List<RecommendTypeListBean> getRecommendTypeList() {
            return recommendTypeList;
        }

        public void setRecommendTypeList(List<RecommendTypeListBean> recommendTypeList) {
            this.recommendTypeList = recommendTypeList;
        }

        /**
         * One ad entry. adtype is an int code, and courseid and h5url are strings; this class does
         * not check which of them is filled for a given adtype.
         */
        public static class AdListBean {
            private int adtype;
            private String courseid;
            private String h5url;
            private String image;

            public String getImage() {
                return image;
            }

            public int getAdtype() {
                return adtype;
            }

            public void setAdtype(int adtype) {
                this.adtype = adtype;
            }

            public String getCourseid() {
                return courseid;
            }

            public void setCourseid(String courseid) {
                this.courseid = courseid;
            }

            public String getH5url() {
                return h5url;
            }

            public void setH5url(String h5url) {
                this.h5url = h5url;
            }
        }

        /**
         * One recommendation group, with a name, an int displaytype and its own course list. That
         * list may be null or empty in one group and filled in another, so each group is checked
         * on its own.
         */
        public static class RecommendTypeListBean {
            private String indexTypeName;
            private int displaytype;
            private List<RecommendCourseListBean> recommendCourseList;

            public String getIndexTypeName() {
                return indexTypeName;
            }

            public void setIndexTypeName(String indexTypeName) {
                this.indexTypeName = indexTypeName;
            }

            public int getDisplaytype() {
                return displaytype;
            }

            public void setDisplaytype(int displaytype) {
                this.displaytype = displaytype;
            }

            public List<RecommendCourseListBean> getRecommendCourseList() {
                return recommendCourseList;
            }

            public void setRecommendCourseList(List<RecommendCourseListBean> recommendCourseList) {
                this.recommendCourseList = recommendCourseList;
            }

            /**
             * One course inside a group. goodsId and goodsSort are Strings here, while
             * MyClassBuyedBean's ListBean keeps them as ints. Code moving a course between the two
             * must convert, for example "12" to 12 with Integer.parseInt, which throws on text
             * that is not a number.
             */
            public static class RecommendCourseListBean {
                private String goodsId;
                private String goodsSort;
                private String goodsName;
                private String goodsImgUrl;
                private String speakerName;
                /**
                 * saleNum is an int that reads 0 when unset, and it cannot hold a count above
                 * 2147483647.
                 */
                private int saleNum;

                public String getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public String getGoodsSort() {
                    return goodsSort;
                }

                public void setGoodsSort(String goodsSort) {
                    this.goodsSort = goodsSort;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public String getGoodsImgUrl() {
                    return goodsImgUrl;
                }

                public void setGoodsImgUrl(String goodsImgUrl) {
                    this.goodsImgUrl = goodsImgUrl;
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
    }
}
