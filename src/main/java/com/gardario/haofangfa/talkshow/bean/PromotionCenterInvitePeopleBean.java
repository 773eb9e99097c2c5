/*
 * Holds an invitation count and one page of invited-member rows. The count lives in DataBean and
 * the rows in DataBean.pageUtils, so reading a row walks getData, getPageUtils and getList, and
 * each step can return null when that part was never set.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to talkshow/invite/ranking/invitation/count.
 */
public class PromotionCenterInvitePeopleBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * One total for the answer; nothing here compares it with the number of rows in the page.
         */
        private int invitationCount;
        private PageUtilsBean pageUtils;

        public int getInvitationCount() {
            return invitationCount;
        }

        public void setInvitationCount(int invitationCount) {
            this.invitationCount = invitationCount;
        }

        public PageUtilsBean getPageUtils() {
            return pageUtils;
        }

        public void setPageUtils(PageUtilsBean pageUtils) {
            this.pageUtils = pageUtils;
        }

        public static class PageUtilsBean {
            /**
             * Stored as sent; not checked against the list length.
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
             * Returns the stored list itself, not a copy.
             */
            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Each row keeps telephone and fullTelephone as separate text fields; nothing here
             * derives one from the other.
             */
            public static class ListBean {
                private String telephone;
                private String fullTelephone;
                private String headImage;
                /**
                 * Stored as text, unparsed.
                 */
                private String createTime;

                public String getTelephone() {
                    return telephone;
                }

                public void setTelephone(String telephone) {
                    this.telephone = telephone;
                }

                public String getFullTelephone() {
                    return fullTelephone;
                }

                public void setFullTelephone(String fullTelephone) {
                    this.fullTelephone = fullTelephone;
                }

                public String getHeadImage() {
                    return headImage;
                }

                public void setHeadImage(String headImage) {
                    this.headImage = headImage;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }
            }
        }
    }
}
