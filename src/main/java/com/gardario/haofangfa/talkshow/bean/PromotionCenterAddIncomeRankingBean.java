/*
 * Holds one page of ranking rows inside a nested DataBean: a pageSize and a list of ListBean rows.
 * Each row repeats the five fields of the single-row ranking answer in
 * PromotionCenterAddIncomeMineRankingBean, as its own class.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to talkshow/invite/ranking.
 */
public class PromotionCenterAddIncomeRankingBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored as sent and not compared with list.size() anywhere in this class.
         */
        private int pageSize;
        /**
         * Null when never set; getList returns this same list, not a copy.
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
         * No ordering by rank is applied here; rows keep the list order they were given.
         */
        public static class ListBean {
            /**
             * 0 when unset.
             */
            private int rank;
            private String userName;
            private String headImage;
            /**
             * Counts are ints with no range checks.
             */
            private int invitationCount;
            private int invitationExtensionDays;

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public int getInvitationCount() {
                return invitationCount;
            }

            public void setInvitationCount(int invitationCount) {
                this.invitationCount = invitationCount;
            }

            public int getInvitationExtensionDays() {
                return invitationExtensionDays;
            }

            public void setInvitationExtensionDays(int invitationExtensionDays) {
                this.invitationExtensionDays = invitationExtensionDays;
            }
        }
    }
}
