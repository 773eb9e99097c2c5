/*
 * Holds invitation figures: a count, a number of extension days and a list of entries that each
 * carry only a telephone string. All values sit in the nested DataBean, which is null until set,
 * so callers check it before reading any figure.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to talkshow/invite/home.
 */
public class PromotionBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both counts are ints; unset reads as 0, the same as a sent 0.
         */
        private int invitationCount;
        private int invitationExtensionDays;
        /**
         * Null when never set; returned by its getter without copying.
         */
        private List<InvitationBroadcastUserVosBean> invitationBroadcastUserVos;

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

        public List<InvitationBroadcastUserVosBean> getInvitationBroadcastUserVos() {
            return invitationBroadcastUserVos;
        }

        public void setInvitationBroadcastUserVos(List<InvitationBroadcastUserVosBean> invitationBroadcastUserVos) {
            this.invitationBroadcastUserVos = invitationBroadcastUserVos;
        }

        public static class InvitationBroadcastUserVosBean {
            /**
             * Stored exactly as received; no formatting happens here.
             */
            private String telephone;

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }
        }
    }
}
