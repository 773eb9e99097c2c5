package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `haofangfa/embed/training/camp/registration/options`: the camp being
 * signed up for and the children's ages it takes.
 */
public class BootcampSureBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String campTitle;
        private String campTime;
        private String registrationPrice;
        private List<String> ageList;

        public String getCampTitle() {
            return campTitle;
        }

        public String getCampTime() {
            return campTime;
        }

        public String getRegistrationPrice() {
            return registrationPrice;
        }

        public List<String> getAgeList() {
            return ageList;
        }
    }
}
