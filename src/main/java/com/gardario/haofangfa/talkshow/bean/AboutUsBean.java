/*
 * Wraps one payload object of three strings. Each accessor stores and returns its value unchanged.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `about/us/license/information`.
 */
public class AboutUsBean extends BaseBean {
    /**
     * Null until set, so a caller chaining getData() into a DataBean getter must handle an answer
     * that carries no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be made without an enclosing AboutUsBean; its three fields stay null until
     * their setters are called.
     */
    public static class DataBean {
        private String aboutUsPrivacyPolicy;
        private String aboutUsServiceAgreement;
        private String aboutUsLicenseInformationImg;

        public String getAboutUsPrivacyPolicy() {
            return aboutUsPrivacyPolicy;
        }

        public void setAboutUsPrivacyPolicy(String aboutUsPrivacyPolicy) {
            this.aboutUsPrivacyPolicy = aboutUsPrivacyPolicy;
        }

        public String getAboutUsServiceAgreement() {
            return aboutUsServiceAgreement;
        }

        public void setAboutUsServiceAgreement(String aboutUsServiceAgreement) {
            this.aboutUsServiceAgreement = aboutUsServiceAgreement;
        }

        public String getAboutUsLicenseInformationImg() {
            return aboutUsLicenseInformationImg;
        }

        public void setAboutUsLicenseInformationImg(String aboutUsLicenseInformationImg) {
            this.aboutUsLicenseInformationImg = aboutUsLicenseInformationImg;
        }
    }
}
