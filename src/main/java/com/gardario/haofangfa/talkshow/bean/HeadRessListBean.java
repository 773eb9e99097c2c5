/*
 * Carries two parts inside one DataBean: a HeadImageVOBean with two image strings, and a
 * PageUtilsBean with a page size and a list of ListBean entries. Reaching an entry takes
 * getData().getPageUtils().getList(), and each step returns null until its setter has run. Each
 * entry holds an id, name, image, end time and wear status, plus a select flag that starts false.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `headress/member/list`.
 */
public class HeadRessListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Independent of pageUtils, so either one may be null while the other is set.
         */
        private HeadImageVOBean headImageVO;
        private PageUtilsBean pageUtils;

        public HeadImageVOBean getHeadImageVO() {
            return headImageVO;
        }

        public void setHeadImageVO(HeadImageVOBean headImageVO) {
            this.headImageVO = headImageVO;
        }

        public PageUtilsBean getPageUtils() {
            return pageUtils;
        }

        public void setPageUtils(PageUtilsBean pageUtils) {
            this.pageUtils = pageUtils;
        }

        public static class HeadImageVOBean {
            /**
             * Two separate strings, and nothing here combines them into a single image.
             */
            private String headImage;
            private String headdressImage;

            public String getHeadImage() {
                return headImage;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public String getHeaddressImage() {
                return headdressImage;
            }

            public void setHeaddressImage(String headdressImage) {
                this.headdressImage = headdressImage;
            }
        }

        public static class PageUtilsBean {
            private int pageSize;
            /**
             * getList returns the same reference it was given, so changes made through it alter
             * this bean's list.
             */
            private List<ListBean> list;

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {
                private int id;
                private String name;
                private String extraImage;
                /**
                 * Kept as a raw string, not parsed here.
                 */
                private String endTime;
                /**
                 * An int that this class does not interpret, reading 0 until it is set.
                 */
                private int wearStatus;
                /**
                 * Starts false and changes only through setSelect. Because getList returns the
                 * live list, toggling an entry taken from it changes the held data directly.
                 */
                private boolean select;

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

                public String getExtraImage() {
                    return extraImage;
                }

                public void setExtraImage(String extraImage) {
                    this.extraImage = extraImage;
                }

                public String getEndTime() {
                    return endTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public int getWearStatus() {
                    return wearStatus;
                }

                public void setWearStatus(int wearStatus) {
                    this.wearStatus = wearStatus;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
