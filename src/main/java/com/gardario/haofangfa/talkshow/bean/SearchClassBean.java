/*
 * Holds three parallel result lists for chapters, courses and VIP cards, each entry a nested bean
 * with an id, a position and a logoUrl plus fields of its own kind. The three lists are set and
 * read independently, so any of them can be null while the others are filled, and nothing here
 * merges or orders them. Speaker names sit one level deeper, in a nested bean on chapter and
 * course entries, while card entries hold teachers as a single String.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to search/course.
 */
public class SearchClassBean extends BaseBean {
    /**
     * courseChapterlist is typed by ChapterInfolistBean rather than by the course list's own bean,
     * so its getter and setter take and return chapter entries.
     */
    private List<ChapterInfolistBean> courseChapterlist;
    private List<CourseInfolistBean> courseInfolist;
    private List<VipCardlistBean> vipCardlist;

    public List<ChapterInfolistBean> getCourseChapterlist() {
        return courseChapterlist;
    }

    public void setCourseChapterlist(List<ChapterInfolistBean> courseChapterlist) {
        this.courseChapterlist = courseChapterlist;
    }

    public List<CourseInfolistBean> getCourseInfolist() {
        return courseInfolist;
    }

    public void setCourseInfolist(List<CourseInfolistBean> courseInfolist) {
        this.courseInfolist = courseInfolist;
    }

    public List<VipCardlistBean> getVipCardlist() {
        return vipCardlist;
    }

    public void setVipCardlist(List<VipCardlistBean> vipCardlist) {
        this.vipCardlist = vipCardlist;
    }

    /**
     * One chapter entry, with ids and counts as ints, the price as a double, texts and paths as
     * Strings, and the speaker in a nested WfSpeakerEntityBean.
     */
    public static class ChapterInfolistBean {
        private int id;
        /**
         * position is an int on all three entry types and reads 0 when never set; no code here
         * sorts by it.
         */
        private int position;
        private String chaptername;
        private String chapterdesc;
        /**
         * chapterprice is a double here, unlike the String chapterprice of SearchChapterBean and
         * the String activityprice and cardprice below, so it can be used in arithmetic directly
         * but prints in double form, for example 9.9 or 10.0.
         */
        private double chapterprice;
        private int chaptertype;
        /**
         * chaptersalenumber is an int and reads 0 when never set.
         */
        private int chaptersalenumber;
        private String imgpath;
        /**
         * imgpath and videopath are plain Strings kept as given, null when absent.
         */
        private String videopath;
        private String logoUrl;
        /**
         * Null when never set, so reaching the speaker name needs a check on wfSpeakerEntity
         * first.
         */
        private WfSpeakerEntityBean wfSpeakerEntity;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getChaptername() {
            return chaptername;
        }

        public void setChaptername(String chaptername) {
            this.chaptername = chaptername;
        }

        public String getChapterdesc() {
            return chapterdesc;
        }

        public void setChapterdesc(String chapterdesc) {
            this.chapterdesc = chapterdesc;
        }

        public double getChapterprice() {
            return chapterprice;
        }

        public void setChapterprice(double chapterprice) {
            this.chapterprice = chapterprice;
        }

        public int getChaptertype() {
            return chaptertype;
        }

        public void setChaptertype(int chaptertype) {
            this.chaptertype = chaptertype;
        }

        public int getChaptersalenumber() {
            return chaptersalenumber;
        }

        public void setChaptersalenumber(int chaptersalenumber) {
            this.chaptersalenumber = chaptersalenumber;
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

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public WfSpeakerEntityBean getWfSpeakerEntity() {
            return wfSpeakerEntity;
        }

        public void setWfSpeakerEntity(WfSpeakerEntityBean wfSpeakerEntity) {
            this.wfSpeakerEntity = wfSpeakerEntity;
        }

        /**
         * Holds speakername only, and is a separate type from
         * CourseInfolistBean.SpeakerEntityBean, so the two cannot be swapped even though they look
         * the same.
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

    /**
     * One course entry, whose price is the String activityprice, whose count of chapters is the
     * int chaptercount, and whose speaker sits in a nested SpeakerEntityBean.
     */
    public static class CourseInfolistBean {
        private int id;
        private int position;
        private String coursename;
        private String coursedesc;
        /**
         * courseimgurl is a plain String, null when absent.
         */
        private String courseimgurl;
        /**
         * activityprice is a String, so it needs parsing before any sum or comparison, and stays
         * null when never set.
         */
        private String activityprice;
        /**
         * chaptercount and coursesalenumber are ints and read 0 when never set.
         */
        private int chaptercount;
        private int coursesalenumber;
        private String logoUrl;
        /**
         * Null when never set; check it before calling getSpeakername.
         */
        private SpeakerEntityBean speakerEntity;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getCoursename() {
            return coursename;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public String getCoursedesc() {
            return coursedesc;
        }

        public void setCoursedesc(String coursedesc) {
            this.coursedesc = coursedesc;
        }

        public String getCourseimgurl() {
            return courseimgurl;
        }

        public void setCourseimgurl(String courseimgurl) {
            this.courseimgurl = courseimgurl;
        }

        public String getActivityprice() {
            return activityprice;
        }

        public void setActivityprice(String activityprice) {
            this.activityprice = activityprice;
        }

        public int getChaptercount() {
            return chaptercount;
        }

        public void setChaptercount(int chaptercount) {
            this.chaptercount = chaptercount;
        }

        public int getCoursesalenumber() {
            return coursesalenumber;
        }

        public void setCoursesalenumber(int coursesalenumber) {
            this.coursesalenumber = coursesalenumber;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public SpeakerEntityBean getSpeakerEntity() {
            return speakerEntity;
        }

        public void setSpeakerEntity(SpeakerEntityBean speakerEntity) {
            this.speakerEntity = speakerEntity;
        }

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

    /**
     * One VIP card entry; unlike the other two kinds it has no nested speaker bean and keeps
     * teachers as a plain String.
     */
    public static class VipCardlistBean {
        private int id;
        private int position;
        private String cardname;
        private String carddesc;
        private String cardimg;
        /**
         * cardprice is a String and needs parsing before arithmetic.
         */
        private String cardprice;
        /**
         * cardsalenumber and chapterCount are ints that read 0 when never set; chapterCount uses
         * camelCase where the course entry uses chaptercount.
         */
        private int cardsalenumber;
        private int chapterCount;
        /**
         * teachers is one String for all teachers of the card, and nothing here splits it.
         */
        private String teachers;
        /**
         * logoUrl is a String present on all three entry types and is null when absent.
         */
        private String logoUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getCardname() {
            return cardname;
        }

        public void setCardname(String cardname) {
            this.cardname = cardname;
        }

        public String getCarddesc() {
            return carddesc;
        }

        public void setCarddesc(String carddesc) {
            this.carddesc = carddesc;
        }

        public String getCardimg() {
            return cardimg;
        }

        public void setCardimg(String cardimg) {
            this.cardimg = cardimg;
        }

        public String getCardprice() {
            return cardprice;
        }

        public void setCardprice(String cardprice) {
            this.cardprice = cardprice;
        }

        public int getCardsalenumber() {
            return cardsalenumber;
        }

        public void setCardsalenumber(int cardsalenumber) {
            this.cardsalenumber = cardsalenumber;
        }

        public int getChapterCount() {
            return chapterCount;
        }

        public void setChapterCount(int chapterCount) {
            this.chapterCount = chapterCount;
        }

        public String getTeachers() {
            return teachers;
        }

        public void setTeachers(String teachers) {
            this.teachers = teachers;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }
}
