/*
 * Adds to the shared envelope one profile object of four strings and an int, each behind plain
 * accessors.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `talkshow/member/info`.
 */
public class BabyInfoBean extends BaseBean {
    /**
     * Null until set, so reading any profile field needs a null check on getData() first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userName;
        private String headImage;
        /**
         * An int with no range check; 0 until set.
         */
        private int sex;
        /**
         * Kept as a String; no date parsing or format check happens here.
         */
        private String birthday;
        private String region;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }
}
