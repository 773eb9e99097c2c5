/*
 * Models a paged chapter listing together with a separate last-studied chapter. The top bean holds
 * a PageUtilsBean with a pageSize and a list of ListBean rows, plus a LastStudyChapter with an id,
 * name and video path. LastStudyChapter is declared inside PageUtilsBean but stored on the top
 * bean, so it is read through getLastStudyChapter even when the page list is empty or null. Every
 * member is plain storage behind getters and setters.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `order/courseChapterByPage/20240304`.
 */
public class CourseChapterListPageBean extends BaseBean {
    /**
     * The field's type is nested inside PageUtilsBean, so outside code names it
     * CourseChapterListPageBean.PageUtilsBean.LastStudyChapter. It stays null until
     * setLastStudyChapter runs, independent of pageUtils.
     */
    private PageUtilsBean.LastStudyChapter lastStudyChapter;
    private PageUtilsBean pageUtils;

    public PageUtilsBean.LastStudyChapter getLastStudyChapter() {
        return lastStudyChapter;
    }

    public void setLastStudyChapter(PageUtilsBean.LastStudyChapter lastStudyChapter) {
        this.lastStudyChapter = lastStudyChapter;
    }

    public PageUtilsBean getPageUtils() {
        return pageUtils;
    }

    public void setPageUtils(PageUtilsBean pageUtils) {
        this.pageUtils = pageUtils;
    }

    public static class PageUtilsBean {
        /**
         * pageSize is not derived from list.size(); the two are stored independently, and pageSize
         * reads 0 when unset.
         */
        private int pageSize;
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
         * A static nested class, so it needs no PageUtilsBean instance. Its fields use camelCase
         * chapterName and videoPath, unlike the lowercase chaptername and videopath of ListBean,
         * so the two types have different getter names.
         */
        public static class LastStudyChapter {
            private int id;
            private String chapterName;
            private String videoPath;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getChapterName() {
                return chapterName;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }
        }

        /**
         * One chapter row of the page; the list holding these rows is returned by reference from
         * getList.
         */
        public static class ListBean {
            private int id;
            private int courseid;
            private String chaptername;
            private String chapterduration;
            private String imgpath;
            private String videopath;
            private int playTotal;
            /**
             * playPlan, time, lastStudyPercentage and scoreObtained are separate ints, and none is
             * computed from another here. Each reads 0 when unset, so a 0 percentage looks the
             * same as a missing one.
             */
            private int playPlan;
            private int time;
            private int lastStudyPercentage;
            private int scoreObtained;
            /**
             * createDay is kept as a String, so no date parsing happens in this class.
             */
            private String createDay;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCourseid() {
                return courseid;
            }

            public void setCourseid(int courseid) {
                this.courseid = courseid;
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

            public int getLastStudyPercentage() {
                return lastStudyPercentage;
            }

            public void setLastStudyPercentage(int lastStudyPercentage) {
                this.lastStudyPercentage = lastStudyPercentage;
            }

            public int getScoreObtained() {
                return scoreObtained;
            }

            public void setScoreObtained(int scoreObtained) {
                this.scoreObtained = scoreObtained;
            }

            public String getCreateDay() {
                return createDay;
            }

            public void setCreateDay(String createDay) {
                this.createDay = createDay;
            }
        }
    }
}
