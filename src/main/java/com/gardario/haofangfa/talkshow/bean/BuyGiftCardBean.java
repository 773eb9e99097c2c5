/*
 * Holds a gift-card listing: one image string and a list of cards, each with an id, name, image
 * path and price text. Unlike the other answer beans in this package, it keeps these fields at the
 * top level rather than under a data field. Unset values read as null or 0.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `giftCard/list`.
 */
public class BuyGiftCardBean extends BaseBean {
    private String talkShowOpeningDescriptionImg;
    private List<ListBean> list;

    public String getTalkShowOpeningDescriptionImg() {
        return talkShowOpeningDescriptionImg;
    }

    public void setTalkShowOpeningDescriptionImg(String talkShowOpeningDescriptionImg) {
        this.talkShowOpeningDescriptionImg = talkShowOpeningDescriptionImg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String imgPath;
        /**
         * Price text exactly as received; nothing here parses it.
         */
        private String activityPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }
    }
}
