/*
 * Holds a list of chapter entries, each with an id, names, paths, play counts and a nested speaker
 * bean holding just a speaker name. Getting a speaker name goes through getCourseChapterlist(),
 * then the entry, then getSpeakerEntity(), and each level is null when not set, so each needs
 * checking.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to search/searchChapter.
 */
public class SearchChapterBean extends BaseBean {
    private List<CourseChapterlistBean> courseChapterlist;

    public List<CourseChapterlistBean> getCourseChapterlist() {
        return courseChapterlist;
    }

    public void setCourseChapterlist(List<CourseChapterlistBean> courseChapterlist) {
        this.courseChapterlist = courseChapterlist;
    }

    /**
     * Carries the same chapter fields as SearchCardIdChapterBean's ListBean plus chapterprice and
     * speakerEntity; the two are separate types, so an entry of one cannot be passed where the
     * other is expected.
     */
    public static class CourseChapterlistBean {
        private int id;
        private String chaptername;
        private String chapterduration;
        /**
         * chapterprice is a String, so it needs parsing before any sum or comparison;
         * chapterduration is likewise a String.
         */
        private String chapterprice;
        private int chaptertype;
        private String imgpath;
        private String videopath;
        /**
         * playTotal, playPlan and time are ints and read 0 when never set.
         */
        private int playTotal;
        private int playPlan;
        private int time;
        /**
         * Null when never set, so getSpeakerEntity().getSpeakername() throws NullPointerException
         * on such an entry.
         */
        private SpeakerEntityBean speakerEntity;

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

        public String getChapterprice() {
            return chapterprice;
        }

        public void setChapterprice(String chapterprice) {
            this.chapterprice = chapterprice;
        }

        public int getChaptertype() {
            return chaptertype;
        }

        public void setChaptertype(int chaptertype) {
            this.chaptertype = chaptertype;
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

        public int getPlayPlan() {
            return playPlan;
        }

        public void setPlayPlan(int playPlan) {
            this.playPlan = playPlan;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public SpeakerEntityBean getSpeakerEntity() {
            return speakerEntity;
        }

        public void setSpeakerEntity(SpeakerEntityBean speakerEntity) {
            this.speakerEntity = speakerEntity;
        }

        /**
         * Holds only speakername, and is a separate type from SearchClassBean's speaker beans
         * despite having the same single field.
         */
        public static class SpeakerEntityBean {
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
