/*
 * Describes favorited items in resultList. Each ResultListBean has an int type, a foreignid and
 * three nested entities: a chapter, a course info with its speaker, and a VIP card. The bean does
 * not check which nested entity is filled for a given type, so readers must null-check each one.
 * The selected boolean is a plain mutable flag that starts false and changes only through
 * setSelected, independent of the other fields.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `favorite/list`.
 */
public class CollectionBean extends BaseBean {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * One favorite record. The three entity references are independent fields, so any mix of them
     * may be null. Nothing here ties courseChapterEntity, courseInfoEntity or vipCardEntity to the
     * value of type.
     */
    public static class ResultListBean {
        private int type;
        /**
         * foreignid is stored as a plain int with no check against the nested entities' contents;
         * an unset value reads as 0.
         */
        private int foreignid;
        /**
         * Defaults to false on construction, so every record starts unselected until
         * setSelected(true) is called on it.
         */
        private boolean selected;
        private CourseChapterEntityBean courseChapterEntity;
        private CourseInfoEntityBean courseInfoEntity;
        private VipCardEntityBean vipCardEntity;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getForeignid() {
            return foreignid;
        }

        public void setForeignid(int foreignid) {
            this.foreignid = foreignid;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public CourseChapterEntityBean getCourseChapterEntity() {
            return courseChapterEntity;
        }

        public void setCourseChapterEntity(CourseChapterEntityBean courseChapterEntity) {
            this.courseChapterEntity = courseChapterEntity;
        }

        public CourseInfoEntityBean getCourseInfoEntity() {
            return courseInfoEntity;
        }

        public void setCourseInfoEntity(CourseInfoEntityBean courseInfoEntity) {
            this.courseInfoEntity = courseInfoEntity;
        }

        public VipCardEntityBean getVipCardEntity() {
            return vipCardEntity;
        }

        public void setVipCardEntity(VipCardEntityBean vipCardEntity) {
            this.vipCardEntity = vipCardEntity;
        }

        /**
         * Chapter fields are kept as delivered. chapterduration is a String, so no numeric
         * duration is parsed here, while playTotal is an int that reads 0 if absent.
         */
        public static class CourseChapterEntityBean {
            private String chaptername;
            private int chaptertype;
            private String chapterduration;
            private String imgpath;
            private String videopath;
            private int playTotal;

            public String getChaptername() {
                return chaptername;
            }

            public void setChaptername(String chaptername) {
                this.chaptername = chaptername;
            }

            public int getChaptertype() {
                return chaptertype;
            }

            public void setChaptertype(int chaptertype) {
                this.chaptertype = chaptertype;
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

        /**
         * Course info nests its speaker one level deeper, so the speaker name is read through
         * getCourseInfoEntity().getSpeakerEntity().getSpeakername(). Any step in that chain may
         * return null.
         */
        public static class CourseInfoEntityBean {
            private String coursename;
            private String courseimgurl;
            private int coursesalenumber;
            private SpeakerEntityBean speakerEntity;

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

            public int getCoursesalenumber() {
                return coursesalenumber;
            }

            public void setCoursesalenumber(int coursesalenumber) {
                this.coursesalenumber = coursesalenumber;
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
         * VIP card data. teachers is a single String rather than a list, so this class does not
         * split it into separate names, and cardsalenumber reads 0 when unset.
         */
        public static class VipCardEntityBean {
            private String cardname;
            private String cardimg;
            private int cardsalenumber;
            private String teachers;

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

            public int getCardsalenumber() {
                return cardsalenumber;
            }

            public void setCardsalenumber(int cardsalenumber) {
                this.cardsalenumber = cardsalenumber;
            }

            public String getTeachers() {
                return teachers;
            }

            public void setTeachers(String teachers) {
                this.teachers = teachers;
            }
        }
    }
}
