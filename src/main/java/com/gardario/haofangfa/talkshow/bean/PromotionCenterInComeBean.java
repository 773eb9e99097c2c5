/*
 * Holds an extension-days total and one page of order rows. The total sits directly in DataBean,
 * while the rows sit one level lower in pageUtils, so reading a row walks getData, getPageUtils
 * and getList, each of which can return null if that part was never set. Rows carry a telephone,
 * head image, VIP name and end time, order time and a day count.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to talkshow/invite/ranking/invitation/extensionDays.
 */
public class PromotionCenterInComeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A single total for the whole answer, separate from the per-row days values; no sum of
         * the rows is computed or checked against it.
         */
        private int invitationExtensionDays;
        private PageUtilsBean pageUtils;

        public int getInvitationExtensionDays() {
            return invitationExtensionDays;
        }

        public void setInvitationExtensionDays(int invitationExtensionDays) {
            this.invitationExtensionDays = invitationExtensionDays;
        }

        public PageUtilsBean getPageUtils() {
            return pageUtils;
        }

        public void setPageUtils(PageUtilsBean pageUtils) {
            this.pageUtils = pageUtils;
        }

        public static class PageUtilsBean {
            /**
             * Stored as sent; the list length is not checked against it.
             */
            private int pageSize;
            /**
             * Returned as the same list object, so changes made through getList show up here.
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

            /**
             * Time values in each row are plain text and are not parsed or compared here.
             */
            public static class ListBean {
                private String telephone;
                private String headImage;
                private String vipName;
                private String vipEndTime;
                private String orderTime;
                /**
                 * Per-row int with no range check; 0 when unset.
                 */
                private int days;

                public String getTelephone() {
                    return telephone;
                }

                public void setTelephone(String telephone) {
                    this.telephone = telephone;
                }

                public String getHeadImage() {
                    return headImage;
                }

                public void setHeadImage(String headImage) {
                    this.headImage = headImage;
                }

                public String getVipName() {
                    return vipName;
                }

                public void setVipName(String vipName) {
                    this.vipName = vipName;
                }

                public String getVipEndTime() {
                    return vipEndTime;
                }

                public void setVipEndTime(String vipEndTime) {
                    this.vipEndTime = vipEndTime;
                }

                public String getOrderTime() {
                    return orderTime;
                }

                public void setOrderTime(String orderTime) {
                    this.orderTime = orderTime;
                }

                public int getDays() {
                    return days;
                }

                public void setDays(int days) {
                    this.days = days;
                }
            }
        }
    }
}
