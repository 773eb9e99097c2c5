/*
 * Wraps a single image string in a DataBean. getData is null until it is set, and the string
 * inside is null until its own setter runs.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `physicalCard/info`.
 */
public class GiftCardExchangeImageBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The only member of the payload, kept as the raw string with no check on its form.
         */
        private String talkShowOpeningDescriptionImg;

        public String getTalkShowOpeningDescriptionImg() {
            return talkShowOpeningDescriptionImg;
        }

        public void setTalkShowOpeningDescriptionImg(String talkShowOpeningDescriptionImg) {
            this.talkShowOpeningDescriptionImg = talkShowOpeningDescriptionImg;
        }
    }
}
