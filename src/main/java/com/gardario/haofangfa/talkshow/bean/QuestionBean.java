/*
 * Holds the answer's list of entries, each a nested bean with a title and a content String; the
 * list is null until set, and the getter hands back the stored list itself.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to member/question.
 */
public class QuestionBean extends BaseBean {
    private List<AreaListBean> areaList;

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaListBean> areaList) {
        this.areaList = areaList;
    }

    /**
     * Entry with a title and a content, both null until set.
     */
    public static class AreaListBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
