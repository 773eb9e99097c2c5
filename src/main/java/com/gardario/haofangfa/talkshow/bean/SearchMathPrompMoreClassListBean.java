/*
 * Holds a match-search answer as three lists under one data object. Two lists hold card and course
 * entries, which share the same seven fields, and the third holds chapter-group entries that each
 * carry their own list of chapters. A reader goes through getData(), then one of the three lists,
 * then its entries, and for a chapter group one level further into getMatchSearchChapterList().
 * Every getter hands back the stored object or list itself and every setter stores what it is
 * given, with no null check, so a caller that edits a returned list edits the bean.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to search/match/course/202608.
 */
public class SearchMathPrompMoreClassListBean extends BaseBean {
    /**
     * Null until set; every list below is reached through it, so a caller must check it before
     * walking any of them.
     */
    private DataBean data;

    /**
     * Returns the same DataBean instance that was set, not a copy, so changes made through it show
     * in this bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Container of the three result lists; any of them is null when never set, which differs from
     * an empty list and needs its own check.
     */
    public static class DataBean {
        private List<MatchSearchCourseToCardListBean> matchSearchCourseToCardList;
        private List<MatchSearchCourseToCourseListBean> matchSearchCourseToCourseList;
        private List<MatchSearchCourseToChapterListBean> matchSearchCourseToChapterList;

        public List<MatchSearchCourseToCardListBean> getMatchSearchCourseToCardList() {
            return matchSearchCourseToCardList;
        }

        public void setMatchSearchCourseToCardList(List<MatchSearchCourseToCardListBean> matchSearchCourseToCardList) {
            this.matchSearchCourseToCardList = matchSearchCourseToCardList;
        }

        public List<MatchSearchCourseToCourseListBean> getMatchSearchCourseToCourseList() {
            return matchSearchCourseToCourseList;
        }

        public void setMatchSearchCourseToCourseList(List<MatchSearchCourseToCourseListBean> matchSearchCourseToCourseList) {
            this.matchSearchCourseToCourseList = matchSearchCourseToCourseList;
        }

        public List<MatchSearchCourseToChapterListBean> getMatchSearchCourseToChapterList() {
            return matchSearchCourseToChapterList;
        }

        public void setMatchSearchCourseToChapterList(List<MatchSearchCourseToChapterListBean> matchSearchCourseToChapterList) {
            this.matchSearchCourseToChapterList = matchSearchCourseToChapterList;
        }

        /**
         * Field for field the same shape as MatchSearchCourseToCourseListBean, but a separate
         * type, so an entry of one list can't be put into the other without copying each field.
         */
        public static class MatchSearchCourseToCardListBean {
            private int id;
            /**
             * nameHtml and speakerNameHtml are plain Strings; this class does no parsing or
             * escaping of them, so any markup they hold reaches the display unchanged.
             */
            private String nameHtml;
            private String speakerNameHtml;
            private String img;
            /**
             * price is kept as a String, so it appears exactly as the server wrote it, with no
             * number parsing or rounding here; a caller that needs arithmetic must parse it and
             * handle text that isn't a number.
             */
            private String price;
            /**
             * chapterNum and saleNum are ints that read 0 when never set, e.g. an entry without
             * saleNum gives getSaleNum() == 0, the same as a real count of zero.
             */
            private int chapterNum;
            private int saleNum;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNameHtml() {
                return nameHtml;
            }

            public void setNameHtml(String nameHtml) {
                this.nameHtml = nameHtml;
            }

            public String getSpeakerNameHtml() {
                return speakerNameHtml;
            }

            public void setSpeakerNameHtml(String speakerNameHtml) {
                this.speakerNameHtml = speakerNameHtml;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getChapterNum() {
                return chapterNum;
            }

            public void setChapterNum(int chapterNum) {
                this.chapterNum = chapterNum;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }
        }

        /**
         * Same seven fields as the card entry; a change to one of the two shapes does not carry
         * over to the other.
         */
        public static class MatchSearchCourseToCourseListBean {
            private int id;
            private String nameHtml;
            private String speakerNameHtml;
            private String img;
            private String price;
            private int chapterNum;
            private int saleNum;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNameHtml() {
                return nameHtml;
            }

            public void setNameHtml(String nameHtml) {
                this.nameHtml = nameHtml;
            }

            public String getSpeakerNameHtml() {
                return speakerNameHtml;
            }

            public void setSpeakerNameHtml(String speakerNameHtml) {
                this.speakerNameHtml = speakerNameHtml;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getChapterNum() {
                return chapterNum;
            }

            public void setChapterNum(int chapterNum) {
                this.chapterNum = chapterNum;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }
        }

        /**
         * Unlike the other two entry types it uses name and speakerName without the Html suffix
         * and adds a nested chapter list, so code shared between the entry types can't swap
         * getName() for getNameHtml().
         */
        public static class MatchSearchCourseToChapterListBean {
            private int id;
            private String name;
            private String speakerName;
            private String img;
            private String price;
            private int chapterNum;
            private int saleNum;
            /**
             * Null when never set; the entry's chapterNum is a separate int and nothing ties it to
             * this list's size, so a count read from one need not match the other.
             */
            private List<MatchSearchChapterListBean> matchSearchChapterList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSpeakerName() {
                return speakerName;
            }

            public void setSpeakerName(String speakerName) {
                this.speakerName = speakerName;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getChapterNum() {
                return chapterNum;
            }

            public void setChapterNum(int chapterNum) {
                this.chapterNum = chapterNum;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }

            public List<MatchSearchChapterListBean> getMatchSearchChapterList() {
                return matchSearchChapterList;
            }

            public void setMatchSearchChapterList(List<MatchSearchChapterListBean> matchSearchChapterList) {
                this.matchSearchChapterList = matchSearchChapterList;
            }

            /**
             * One chapter under a chapter-group entry, with its own id separate from the group's
             * id.
             */
            public static class MatchSearchChapterListBean {
                private int id;
                private String nameHtml;
                /**
                 * chapterDuration is text, not a number, so sorting or summing durations needs
                 * parsing outside this class.
                 */
                private String chapterDuration;
                /**
                 * Reads 0 when never set, the same as a real zero.
                 */
                private int playTotal;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getNameHtml() {
                    return nameHtml;
                }

                public void setNameHtml(String nameHtml) {
                    this.nameHtml = nameHtml;
                }

                public String getChapterDuration() {
                    return chapterDuration;
                }

                public void setChapterDuration(String chapterDuration) {
                    this.chapterDuration = chapterDuration;
                }

                public int getPlayTotal() {
                    return playTotal;
                }

                public void setPlayTotal(int playTotal) {
                    this.playTotal = playTotal;
                }
            }
        }
    }
}
