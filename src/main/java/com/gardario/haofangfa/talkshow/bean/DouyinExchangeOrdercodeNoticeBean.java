/*
 * Wraps a single notice text under data.douyinExchangeNotice. Both data and the text read null
 * when unset, so getData() needs a null check before getDouyinExchangeNotice().
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `douyin/exchange/ordercode/notice`.
 */
public class DouyinExchangeOrdercodeNoticeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String douyinExchangeNotice;

        public String getDouyinExchangeNotice() {
            return douyinExchangeNotice;
        }

        public void setDouyinExchangeNotice(String douyinExchangeNotice) {
            this.douyinExchangeNotice = douyinExchangeNotice;
        }
    }
}
