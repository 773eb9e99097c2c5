/*
 * Wraps the share block of the answer; share and its img both stay null when never set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to coupon/shareCouponFlag.
 */
public class PayCouponBean extends BaseBean {
    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * Holds only the image address of the share block.
     */
    public static class ShareBean {
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
