/*
 * Holds the texts for a share poster under one data object, which is null until set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to share/poster/remark.
 */
public class SharePosterRemarkBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * invitationCountStr is already text, so any count in it appears as written and can't be
         * compared as a number without parsing.
         */
        private String invitationCountStr;
        private String invitationRemark;
        /**
         * Reads 0 when never set, the same as a real value of zero.
         */
        private int registerDays;

        public String getInvitationCountStr() {
            return invitationCountStr;
        }

        public void setInvitationCountStr(String invitationCountStr) {
            this.invitationCountStr = invitationCountStr;
        }

        public String getInvitationRemark() {
            return invitationRemark;
        }

        public void setInvitationRemark(String invitationRemark) {
            this.invitationRemark = invitationRemark;
        }

        public int getRegisterDays() {
            return registerDays;
        }

        public void setRegisterDays(int registerDays) {
            this.registerDays = registerDays;
        }
    }
}
