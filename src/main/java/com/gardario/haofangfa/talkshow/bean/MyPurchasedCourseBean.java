/*
 * Holds two top-level lists, courseInfoList and vipCardList, with their own element types. A
 * course entry carries its chapters and one speaker. A card entry reaches speakers only through
 * cardCourseRelationList, then courseInfoEntity, then speakerEntity. The two entry types share the
 * fields id, chaptercount, chapterupdatecount, top and nativeUpdateTime but have no common
 * supertype, so code that treats them alike must read each through its own class. Lists start
 * null, and getters return the stored list itself.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to order/myCourse.
 */
public class MyPurchasedCourseBean extends BaseBean {
    private List<CourseInfoListBean> courseInfoList;
    private List<VipCardListBean> vipCardList;

    public List<CourseInfoListBean> getCourseInfoList() {
        return courseInfoList;
    }

    public void setCourseInfoList(List<CourseInfoListBean> courseInfoList) {
        this.courseInfoList = courseInfoList;
    }

    public List<VipCardListBean> getVipCardList() {
        return vipCardList;
    }

    public void setVipCardList(List<VipCardListBean> vipCardList) {
        this.vipCardList = vipCardList;
    }

    /**
     * One course entry with an int id, names and counts, its speaker and its chapter list.
     */
    public static class CourseInfoListBean {
        private int id;
        private String coursename;
        private String courseimgurl;
        /**
         * chaptercount and chapterupdatecount are separate ints with no rule between them, and
         * each reads 0 when unset.
         */
        private int chaptercount;
        private int chapterupdatecount;
        /**
         * speakerEntity may be null, so reading the speaker name needs a null check at this level
         * before getSpeakername().
         */
        private SpeakerEntityBean speakerEntity;
        private List<CourseChapterListBean> courseChapterList;
        /**
         * top starts false, so an entry that is never set reads as not top.
         */
        private boolean top;
        /**
         * nativeUpdateTime is a String with no format check. Comparing two of them as strings
         * orders them by character, so "9" sorts after "10" unless both use a fixed-width form.
         */
        private String nativeUpdateTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCoursename() {
            return coursename;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public String getCourseimgurl() {
            return courseimgurl;
        }

        public void setCourseimgurl(String courseimgurl) {
            this.courseimgurl = courseimgurl;
        }

        public int getChaptercount() {
            return chaptercount;
        }

        public void setChaptercount(int chaptercount) {
            this.chaptercount = chaptercount;
        }

        public int getChapterupdatecount() {
            return chapterupdatecount;
        }

        public void setChapterupdatecount(int chapterupdatecount) {
            this.chapterupdatecount = chapterupdatecount;
        }

        public SpeakerEntityBean getSpeakerEntity() {
            return speakerEntity;
        }

        public void setSpeakerEntity(SpeakerEntityBean speakerEntity) {
            this.speakerEntity = speakerEntity;
        }

        public List<CourseChapterListBean> getCourseChapterList() {
            return courseChapterList;
        }

        public void setCourseChapterList(List<CourseChapterListBean> courseChapterList) {
            this.courseChapterList = courseChapterList;
        }

        public boolean isTop() {
            return top;
        }

        public void setTop(boolean top) {
            this.top = top;
        }

        public String getNativeUpdateTime() {
            return nativeUpdateTime;
        }

        public void setNativeUpdateTime(String nativeUpdateTime) {
            this.nativeUpdateTime = nativeUpdateTime;
        }

        /**
         * A speaker holder with one name field. It is a different class from the SpeakerEntityBean
         * nested under VipCardListBean, though both have the same single field.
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

        /**
         * One chapter row. chapterduration is kept as a String, while playTotal is an int that
         * reads 0 when unset.
         */
        public static class CourseChapterListBean {
            private int id;
            private String chaptername;
            private String chapterduration;
            private String imgpath;
            /**
             * videopath is stored as given; nothing here checks it.
             */
            private String videopath;
            private int playTotal;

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
        }
    }

    /**
     * One VIP card entry. It carries counts and the same top and nativeUpdateTime pair as
     * CourseInfoListBean, but its speakers are reached through cardCourseRelationList.
     */
    public static class VipCardListBean {
        private int id;
        private String cardname;
        private String cardimg;
        private int chaptercount;
        private int chapterupdatecount;
        /**
         * The speaker of a card's first course is
         * getCardCourseRelationList().get(0).getCourseInfoEntity().getSpeakerEntity().getSpeakername().
         * The list, the entry, courseInfoEntity or speakerEntity can each be null along the way,
         * and an empty list makes get(0) throw IndexOutOfBoundsException.
         */
        private List<CardCourseRelationListBean> cardCourseRelationList;
        private boolean top;
        private String nativeUpdateTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCardname() {
            return cardname;
        }

        public void setCardname(String cardname) {
            this.cardname = cardname;
        }

        public String getCardimg() {
            return cardimg;
        }

        public void setCardimg(String cardimg) {
            this.cardimg = cardimg;
        }

        public int getChaptercount() {
            return chaptercount;
        }

        public void setChaptercount(int chaptercount) {
            this.chaptercount = chaptercount;
        }

        public int getChapterupdatecount() {
            return chapterupdatecount;
        }

        public void setChapterupdatecount(int chapterupdatecount) {
            this.chapterupdatecount = chapterupdatecount;
        }

        public List<CardCourseRelationListBean> getCardCourseRelationList() {
            return cardCourseRelationList;
        }

        public void setCardCourseRelationList(List<CardCourseRelationListBean> cardCourseRelationList) {
            this.cardCourseRelationList = cardCourseRelationList;
        }

        public boolean isTop() {
            return top;
        }

        public void setTop(boolean top) {
            this.top = top;
        }

        public String getNativeUpdateTime() {
            return nativeUpdateTime;
        }

        public void setNativeUpdateTime(String nativeUpdateTime) {
            this.nativeUpdateTime = nativeUpdateTime;
        }

        public static class CardCourseRelationListBean {
            private CourseInfoEntityBean courseInfoEntity;

            public CourseInfoEntityBean getCourseInfoEntity() {
                return courseInfoEntity;
            }

            public void setCourseInfoEntity(CourseInfoEntityBean courseInfoEntity) {
                this.courseInfoEntity = courseInfoEntity;
            }

            /**
             * For a course reached through a card, only the speaker is modelled; no name or id
             * sits at this level.
             */
            public static class CourseInfoEntityBean {
                private SpeakerEntityBean speakerEntity;

                public SpeakerEntityBean getSpeakerEntity() {
                    return speakerEntity;
                }

                public void setSpeakerEntity(SpeakerEntityBean speakerEntity) {
                    this.speakerEntity = speakerEntity;
                }

                /**
                 * Same single-field shape as CourseInfoListBean's SpeakerEntityBean, but a
                 * separate type, so values cannot be assigned from one to the other.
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
    }
}
