/*
 * Holds a page of chapter results in two levels: a DataBean with the page size and a list of
 * ListBean chapters. Reaching a chapter takes getData().getList(), and either step returns null
 * when that part was never set, so both need a null check.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to talkshow/card/chapter/search/page.
 */
public class SearchCardIdChapterBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * pageSize is an int and reads 0 if never set; nothing here checks it against the list
         * length.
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
         * One chapter entry, whose ids, type, play counts and time are ints and whose name,
         * duration and paths are Strings.
         */
        public static class ListBean {
            private int id;
            private String chaptername;
            /**
             * chapterduration is a String, not a number, so it needs parsing before use in
             * arithmetic, whereas time is an int.
             */
            private String chapterduration;
            private int chaptertype;
            /**
             * imgpath and videopath are plain Strings kept as given, null when absent.
             */
            private String imgpath;
            private String videopath;
            /**
             * playTotal, playPlan and time are ints that read 0 when never set, so a 0 there
             * cannot be told apart from an absent value.
             */
            private int playTotal;
            private int playPlan;
            private int time;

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
        }
    }
}
