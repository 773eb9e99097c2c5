/*
 * Holds courseChapterList, a list of chapter rows. Each row records an id, name, duration text,
 * image and video paths, play counts, two progress ints, two booleans and an optional nested
 * speaker. All fields are plain storage, and getters return them as stored. Unset fields keep Java
 * defaults: null for references, 0 for ints and false for booleans.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `favorites/chapterList`, `order/courseChapter`,
 * `order/freeCourseChapter`, `order/freeCourseChapterOnPage`.
 */
public class CourseChapterListBean1 extends BaseBean {
    private List<CourseChapterListBean> courseChapterList;

    public List<CourseChapterListBean> getCourseChapterList() {
        return courseChapterList;
    }

    public void setCourseChapterList(List<CourseChapterListBean> courseChapterList) {
        this.courseChapterList = courseChapterList;
    }

    /**
     * One chapter row; the list getter returns the stored list itself, so edits through it affect
     * this bean.
     */
    public static class CourseChapterListBean {
        private int id;
        private String chaptername;
        private String chapterduration;
        private String imgpath;
        private String videopath;
        private int playTotal;
        /**
         * playplan and currentPlan are two independent ints. Neither is derived from the other or
         * from playTotal, and both read 0 if unset.
         */
        private int playplan;
        private int currentPlan;
        /**
         * The boolean isfirst yields the accessor name isIsfirst rather than isFirst, so JavaBeans
         * introspection reports the property as isfirst.
         */
        private boolean isfirst;
        /**
         * select starts false for every new row and changes only through setSelect, separately
         * from the values of the other fields.
         */
        private boolean select;
        private WfSpeakerEntityBean wfSpeakerEntity;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getChaptername() {
            return chaptername;
        }

        public void setChaptername(String chaptername) {
            this.chaptername = chaptername;
        }

        public String getChapterduration() {
            return chapterduration;
        }

        public void setChapterduration(String chapterduration) {
            this.chapterduration = chapterduration;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public String getVideopath() {
            return videopath;
        }

        public void setVideopath(String videopath) {
            this.videopath = videopath;
        }

        public int getPlayTotal() {
            return playTotal;
        }

        public void setPlayTotal(int playTotal) {
            this.playTotal = playTotal;
        }

        public int getPlayplan() {
            return playplan;
        }

        public void setPlayplan(int playplan) {
            this.playplan = playplan;
        }

        public int getCurrentPlan() {
            return currentPlan;
        }

        public void setCurrentPlan(int currentPlan) {
            this.currentPlan = currentPlan;
        }

        public boolean isIsfirst() {
            return isfirst;
        }

        public void setIsfirst(boolean isfirst) {
            this.isfirst = isfirst;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public WfSpeakerEntityBean getWfSpeakerEntity() {
            return wfSpeakerEntity;
        }

        public void setWfSpeakerEntity(WfSpeakerEntityBean wfSpeakerEntity) {
            this.wfSpeakerEntity = wfSpeakerEntity;
        }

        /**
         * Speaker data nests one level down, and getWfSpeakerEntity() may return null, so check it
         * before calling getSpeakername().
         */
        public static class WfSpeakerEntityBean {
            private String speakername;

            public String getSpeakername() {
                return speakername;
            }

            public void setSpeakername(String speakername) {
                this.speakername = speakername;
            }
        }
    }
}
