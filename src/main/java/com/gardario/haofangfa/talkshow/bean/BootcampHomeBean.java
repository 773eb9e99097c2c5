/*
 * Holds the camp homepage list as plain records, one per camp, read through getData. Each accessor
 * only reads or writes its field, with no checks or conversion. A key the answer lacks therefore
 * leaves the Java default in place: null for the String and List fields and 0 for the int ones.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `haofangfa/embed/training/camp/homepage/list`.
 */
public class BootcampHomeBean extends BaseBean {
    /**
     * Stays null until set, and getData returns that null rather than an empty list, so a missing
     * list and an empty one are different cases.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One camp on the homepage. campTime and registrationPrice are kept as the text received, and
     * nothing here parses or formats them. status is a raw int code, and this class gives no names
     * or range for its values.
     */
    public static class DataBean {
        private int id;
        private String img;
        private String title;
        private String campTime;
        private List<String> ageList;
        private int status;
        private int registrantsNum;
        private String registrationPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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
    }
}
