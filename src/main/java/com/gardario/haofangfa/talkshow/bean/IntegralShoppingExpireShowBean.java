/*
 * Wraps one int, expireScore, under a data object; if data is null the count is unavailable, and
 * an unset expireScore reads 0.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `score/expire/show`.
 */
public class IntegralShoppingExpireShowBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int expireScore;

        public int getExpireScore() {
            return expireScore;
        }

        public void setExpireScore(int expireScore) {
            this.expireScore = expireScore;
        }
    }
}
