/*
 * Holds one page of chapter play records, nested three levels deep: the answer holds a record
 * list, the record list holds entries, and each entry holds one chapter. Reaching a chapter's
 * fields means walking getChapterPlayRecordList, getList and then getChapter, and each step can
 * return null when that part was never set. No level computes or checks anything.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to course/playLogListPage.
 */
public class PlayLogListPagerBean extends BaseBean {
    /**
     * Null when never set; check it before calling getList.
     */
    private ChapterPlayRecordListBean chapterPlayRecordList;

    public ChapterPlayRecordListBean getChapterPlayRecordList() {
        return chapterPlayRecordList;
    }

    public void setChapterPlayRecordList(ChapterPlayRecordListBean chapterPlayRecordList) {
        this.chapterPlayRecordList = chapterPlayRecordList;
    }

    public static class ChapterPlayRecordListBean {
        /**
         * Stored as sent; nothing here checks it against the size of list, so the two can differ.
         */
        private int pageSize;
        /**
         * Null when never set.
         */
        private List<ListBean> list;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Returns the stored list itself, so edits by the caller change this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A thin wrapper whose only content is the chapter object, which is null until set.
         */
        public static class ListBean {
            private ChapterBean chapter;

            public ChapterBean getChapter() {
                return chapter;
            }

            public void setChapter(ChapterBean chapter) {
                this.chapter = chapter;
            }

            /**
             * Chapter details for one play record; text fields are stored unparsed and int fields
             * read 0 when unset.
             */
            public static class ChapterBean {
                private int id;
                private String chaptername;
                /**
                 * Duration held as text, not a number, so sorting or summing needs parsing first.
                 */
                private String chapterduration;
                private String imgpath;
                private String videopath;
                private String speakerName;
                private String speakerImage;
                /**
                 * playPlan and time are ints with no range check here; their units are not fixed
                 * by this class.
                 */
                private int playPlan;
                private int time;
                /**
                 * Two separate text fields, neither parsed here; any combined date and time must
                 * be built by the caller.
                 */
                private String lastStudyDayDate;
                private String lastStudyDayTimeMinute;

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

                public String getLastStudyDayDate() {
                    return lastStudyDayDate;
                }

                public void setLastStudyDayDate(String lastStudyDayDate) {
                    this.lastStudyDayDate = lastStudyDayDate;
                }

                public String getLastStudyDayTimeMinute() {
                    return lastStudyDayTimeMinute;
                }

                public void setLastStudyDayTimeMinute(String lastStudyDayTimeMinute) {
                    this.lastStudyDayTimeMinute = lastStudyDayTimeMinute;
                }
            }
        }
    }
}
