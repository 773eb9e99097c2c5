/*
 * Holds a list of poster image entries, each DataBean carrying one image URL string. getData hands
 * back the stored list itself, not a copy, and the list stays null until setData is called.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `poster/course/img/list/v1`.
 */
public class ChapterSharePosterInfoBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
