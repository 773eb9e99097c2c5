package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `haofangfa/embed/training/camp/order/submit`: the sign-up order made,
 * whose id the payment screen loads.
 */
public class BootcampSureSubmitBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
