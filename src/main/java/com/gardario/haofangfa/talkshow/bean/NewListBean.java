package com.gardario.haofangfa.talkshow.bean;

/**
 * Holds NewsListBean, one line of a scrolling notice: its title and the page it opens.
 */
public class NewListBean {
    public static class NewsListBean {
        private String title;
        private String h5Html;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getH5Html() {
            return h5Html;
        }

        public void setH5Html(String h5Html) {
            this.h5Html = h5Html;
        }
    }
}
