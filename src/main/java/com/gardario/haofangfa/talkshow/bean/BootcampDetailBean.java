/*
 * Adds to the shared envelope one data object that describes a camp. It holds images, a title, a
 * time, an age list, a status, a registrant count, a price, two HTML strings and three share
 * fields. Each accessor stores and returns its value unchanged, so the class does no formatting or
 * checking.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `haofangfa/embed/training/camp/info`,
 * `haofangfa/embed/training/camp/order/cancel`.
 */
public class BootcampDetailBean extends BaseBean {
    /**
     * Null until set; every camp field is reached through it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String img;
        private String title;
        private String campTime;
        /**
         * A list of strings, null when unset; for callers, an empty list and a null one are
         * separate cases.
         */
        private List<String> ageList;
        /**
         * Any int, 0 by default; this class gives no meaning to its values.
         */
        private int status;
        /**
         * A plain count, 0 until set, and not derived from any other field.
         */
        private int registrantsNum;
        /**
         * A String rather than a number, so it is kept as sent, with no arithmetic or rounding
         * here.
         */
        private String registrationPrice;
        /**
         * Both instruction fields hold HTML as plain text; nothing here escapes or renders it.
         */
        private String registrationInstructionsHtml;
        private String registrationInstructionsDetailsHtml;
        /**
         * The three share fields are independent strings, each null until set.
         */
        private String shareImg;
        private String shareHeading;
        private String shareSubtitle;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCampTime() {
            return campTime;
        }

        public void setCampTime(String campTime) {
            this.campTime = campTime;
        }

        public List<String> getAgeList() {
            return ageList;
        }

        public void setAgeList(List<String> ageList) {
            this.ageList = ageList;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRegistrantsNum() {
            return registrantsNum;
        }

        public void setRegistrantsNum(int registrantsNum) {
            this.registrantsNum = registrantsNum;
        }

        public String getRegistrationPrice() {
            return registrationPrice;
        }

        public void setRegistrationPrice(String registrationPrice) {
            this.registrationPrice = registrationPrice;
        }

        public String getRegistrationInstructionsHtml() {
            return registrationInstructionsHtml;
        }

        public void setRegistrationInstructionsHtml(String registrationInstructionsHtml) {
            this.registrationInstructionsHtml = registrationInstructionsHtml;
        }

        public String getRegistrationInstructionsDetailsHtml() {
            return registrationInstructionsDetailsHtml;
        }

        public void setRegistrationInstructionsDetailsHtml(String registrationInstructionsDetailsHtml) {
            this.registrationInstructionsDetailsHtml = registrationInstructionsDetailsHtml;
        }

        public String getShareImg() {
            return shareImg;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }

        public String getShareHeading() {
            return shareHeading;
        }

        public void setShareHeading(String shareHeading) {
            this.shareHeading = shareHeading;
        }

        public String getShareSubtitle() {
            return shareSubtitle;
        }

        public void setShareSubtitle(String shareSubtitle) {
            this.shareSubtitle = shareSubtitle;
        }
    }
}
