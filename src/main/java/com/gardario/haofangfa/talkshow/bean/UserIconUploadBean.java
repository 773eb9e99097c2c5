/*
 * Extends BaseBean with one url String, which is null until set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to member/uploadPhoto.
 */
public class UserIconUploadBean extends BaseBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
