/*
 * Wraps the pop-up reply: the outer object holds one DataBean, and callers reach the day count and
 * expiry text through getData().
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to talkshow/popupWindow/info.
 */
public class TalkshowPopBean extends BaseBean {
    /**
     * Stays null until set, so check it before calling getDays or getExpiryTime.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int days;
        private String expiryTime;

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public String getExpiryTime() {
            return expiryTime;
        }

        public void setExpiryTime(String expiryTime) {
            this.expiryTime = expiryTime;
        }
    }
}
