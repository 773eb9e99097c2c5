/*
 * Carries two Android-specific URLs, one for an image and one for a video, as plain strings;
 * either is null when unset, and nothing here checks their form.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to indexRecommend/globalParam.
 */
public class MainUrlBean extends BaseBean {
    private String android_img_url;
    private String android_video_url;

    public String getAndroid_img_url() {
        return android_img_url;
    }

    public void setAndroid_img_url(String android_img_url) {
        this.android_img_url = android_img_url;
    }

    public String getAndroid_video_url() {
        return android_video_url;
    }

    public void setAndroid_video_url(String android_video_url) {
        this.android_video_url = android_video_url;
    }
}
