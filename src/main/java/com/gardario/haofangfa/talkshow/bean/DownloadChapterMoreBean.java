/*
 * Holds one page of chapter entries in three nested levels. The outer class keeps a DataBean, the
 * DataBean keeps a page size and a list of ListBean entries, and each entry is a flat set of
 * course, chapter, media and speaker fields. Every member is a plain field with a getter and a
 * setter, and nothing is computed or checked. Any getter may be called before its setter, and it
 * then returns 0, false or null.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `chapter/download/chapter/all/page`.
 */
public class DownloadChapterMoreBean extends BaseBean {
    /**
     * Stays null until setData runs, so code that walks into the page must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Reads 0 until it is set, and it is not derived from list.size(), so a list of 10 entries
         * can sit beside a pageSize of 20.
         */
        private int pageSize;
        /**
         * Kept by reference: setList stores the caller's list and getList returns that same
         * object, so adding to the returned list changes what this bean holds.
         */
        private List<ListBean> list;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Each field of an entry is independent, and nothing here checks that courseId agrees with
         * the course name or image.
         */
        public static class ListBean {
            private int id;
            private int courseId;
            private String courseName;
            private String courseImgUrl;
            private String chapterName;
            /**
             * Kept as text and never parsed here, so any conversion to a number is left to the
             * caller.
             */
            private String chapterDuration;
            private String imgPath;
            private String videoPath;
            /**
             * A long, so values above the int ceiling of 2147483647 still fit. It reads 0 when it
             * has not been set.
             */
            private long fileSize;
            /**
             * A plain int that this class never sorts by, so entries stay in the order the list
             * already has.
             */
            private int orderNum;
            private String speakerName;
            private String speakerImage;
            /**
             * Reads 0 until it is set, and this class gives no meaning to its values.
             */
            private int checkStatue;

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

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }

            public long getFileSize() {
                return fileSize;
            }

            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public String getSpeakerName() {
                return speakerName;
            }

            public void setSpeakerName(String speakerName) {
                this.speakerName = speakerName;
            }

            public String getSpeakerImage() {
                return speakerImage;
            }

            public void setSpeakerImage(String speakerImage) {
                this.speakerImage = speakerImage;
            }

            public int getCheckStatue() {
                return checkStatue;
            }

            public void setCheckStatue(int checkStatue) {
                this.checkStatue = checkStatue;
            }
        }
    }
}
