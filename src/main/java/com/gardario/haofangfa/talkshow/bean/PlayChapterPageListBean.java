/*
 * Holds a list of chapter entries, each with course details, media paths, counters and a nested
 * speaker. The entry and speaker types implement Serializable so an entry can go through Java
 * serialization together with its speaker. The outer wrapper adds only the list and computes
 * nothing.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer to chapter/broadcast/list and favorites/chapterList/android.
 */
public class PlayChapterPageListBean extends BaseBean {
    /**
     * Null when never set, so a missing list and an empty list are different states for callers.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Implements Serializable and declares no serialVersionUID, so the JVM derives one from the
     * class shape; adding, removing or renaming fields changes it, and data written before such a
     * change can then no longer be read back.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int courseId;
        private String chapterName;
        /**
         * Duration and file size are kept as unparsed text, so sorting or summing them needs
         * parsing first.
         */
        private String chapterDuration;
        private String courseName;
        private String courseImgUrl;
        private String imgPath;
        private String videopath;
        private String convertFileSize;
        /**
         * orderNum, playPlan, currentPlan and downing are ints; each reads 0 when unset and none
         * is range-checked.
         */
        private int orderNum;
        private int playPlan;
        private int currentPlan;
        private int downing;
        /**
         * A plain flag that defaults to false; nothing in this class sets it except setSelect.
         */
        private boolean select;
        /**
         * Must stay a Serializable type: serializing a DataBean whose speakerEntity is non-null
         * otherwise fails with NotSerializableException.
         */
        private SpeakerEntity speakerEntity;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getChapterDuration() {
            return chapterDuration;
        }

        public void setChapterDuration(String chapterDuration) {
            this.chapterDuration = chapterDuration;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseImgUrl() {
            return courseImgUrl;
        }

        public void setCourseImgUrl(String courseImgUrl) {
            this.courseImgUrl = courseImgUrl;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getVideopath() {
            return videopath;
        }

        public void setVideopath(String videopath) {
            this.videopath = videopath;
        }

        public String getConvertFileSize() {
            return convertFileSize;
        }

        public void setConvertFileSize(String convertFileSize) {
            this.convertFileSize = convertFileSize;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public int getPlayPlan() {
            return playPlan;
        }

        public void setPlayPlan(int playPlan) {
            this.playPlan = playPlan;
        }

        public int getCurrentPlan() {
            return currentPlan;
        }

        public void setCurrentPlan(int currentPlan) {
            this.currentPlan = currentPlan;
        }

        public int getDowning() {
            return downing;
        }

        public void setDowning(int downing) {
            this.downing = downing;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public SpeakerEntity getSpeakerEntity() {
            return speakerEntity;
        }

        public void setSpeakerEntity(SpeakerEntity speakerEntity) {
            this.speakerEntity = speakerEntity;
        }
    }

    /**
     * Serializable for the same reason as DataBean and likewise has no serialVersionUID, so its
     * field list is part of the stream format.
     */
    public static class SpeakerEntity implements Serializable {
        private String speakername;
        private String speakerimage;

        public String getSpeakername() {
            return speakername;
        }

        public void setSpeakername(String speakername) {
            this.speakername = speakername;
        }

        public String getSpeakerimage() {
            return speakerimage;
        }

        public void setSpeakerimage(String speakerimage) {
            this.speakerimage = speakerimage;
        }
    }
}
