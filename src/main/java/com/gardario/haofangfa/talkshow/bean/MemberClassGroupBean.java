/*
 * Models one page of chapters: data holds a totalCount and the vipChapters list, and each chapter
 * carries its id, texts, play counters and a score. Callers go from data to vipChapters to each
 * item, and must check the first two for null. The total sits beside the list rather than being
 * derived from it, so the two can differ.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to talkshow/ids/chapter/page.
 */
public class MemberClassGroupBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int totalCount;
        private List<VipChaptersBean> vipChapters;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<VipChaptersBean> getVipChapters() {
            return vipChapters;
        }

        public void setVipChapters(List<VipChaptersBean> vipChapters) {
            this.vipChapters = vipChapters;
        }

        /**
         * Per-chapter entry; each field is set only through its setter, with ints defaulting to 0
         * and strings to null.
         */
        public static class VipChaptersBean {
            private int id;
            private String chaptername;
            /**
             * Duration and createDay are strings kept as received, unlike the int counters below,
             * so they need parsing before being compared or summed.
             */
            private String chapterduration;
            private int chaptertype;
            private String videopath;
            private String createDay;
            /**
             * isNew is an int treated as a flag only by its name; this class gives no meaning to
             * any value, including its default 0.
             */
            private int isNew;
            private int playTotal;
            /**
             * playTotal, playPlan and time are independent ints; no relation between them, such as
             * the plan not exceeding the total, is enforced here.
             */
            private int playPlan;
            private int time;
            /**
             * This field appears in this chapter shape but not in MemberSearchResultBean.ListBean,
             * which has chapterprice and keyNumbers instead. The two item types are otherwise
             * alike, yet they are not interchangeable.
             */
            private int scoreObtained;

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

            public int getChaptertype() {
                return chaptertype;
            }

            public void setChaptertype(int chaptertype) {
                this.chaptertype = chaptertype;
            }

            public String getVideopath() {
                return videopath;
            }

            public void setVideopath(String videopath) {
                this.videopath = videopath;
            }

            public String getCreateDay() {
                return createDay;
            }

            public void setCreateDay(String createDay) {
                this.createDay = createDay;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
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

            public int getScoreObtained() {
                return scoreObtained;
            }

            public void setScoreObtained(int scoreObtained) {
                this.scoreObtained = scoreObtained;
            }
        }
    }
}
