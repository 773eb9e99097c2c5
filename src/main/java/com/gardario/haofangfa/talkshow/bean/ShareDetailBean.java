/*
 * Holds share text and images under one nested share object, which is null until set. images is a
 * single String, not a list, so this class does no splitting of it. title and subtitle are passed
 * through exactly as given.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to share/getShare.
 */
public class ShareDetailBean extends BaseBean {
    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public static class ShareBean {
        private String title;
        private String subtitle;
        private String images;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }
    }
}
