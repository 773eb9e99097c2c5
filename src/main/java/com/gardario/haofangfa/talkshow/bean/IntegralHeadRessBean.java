/*
 * Wraps one image string in a DataBean. getData returns null until setData runs, and getImage
 * returns null until setImage runs.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `headress/member/wear`, `headress/wear`.
 */
public class IntegralHeadRessBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
