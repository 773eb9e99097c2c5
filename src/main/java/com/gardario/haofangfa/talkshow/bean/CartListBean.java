/*
 * Models a cart as resultList, a list of entries. Each entry holds an int type, a foreignid and
 * three optional nested entity fields, one for each kind of good. It does not extend BaseBean, so
 * it carries none of BaseBean's fields. The speaker name sits at a different depth for each kind:
 * under the chapter entity in two places, one level under the course entity, and per related
 * course under the package entity. Every accessor only reads or writes a field.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The cart entries an order is built from: courses (type 1), chapters (type 2) and course packages
 * (type 3), each with the entity it names.
 */
public class CartListBean {
    /**
     * Null until set, and getResultList does not replace it with an empty list.
     */
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * One cart entry. Nothing in the class ties type to which entity field is filled, and each of
     * the three may be null independently. For example, with type 2 the chapter name is read as
     * getCourseChapterEntity().getChaptername(), but getCourseInfoEntity() is not guaranteed to be
     * null.
     */
    public static class ResultListBean {
        private int type;
        /**
         * An int kept next to the nested entity. Nothing here checks it against that entity's
         * contents.
         */
        private int foreignid;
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
         * Chapter data. chapterprice is text and chaptersalenumber is an int, so it reads 0 when
         * absent. The speaker name can be reached two ways: through
         * wfCourseInfoEntity.speakerEntity.speakername, or directly through
         * wfSpeakerEntity.speakername. These are separate fields, and either may be null.
         */
        public static class CourseChapterEntityBean {
            private String chaptername;
            private String chaptersubtitle;
            private String chapterprice;
            private int chaptersalenumber;
            private String imgpath;
            private WfCourseInfoEntityBean wfCourseInfoEntity;
            private WfSpeakerEntityBean wfSpeakerEntity;

            public String getChaptername() {
                return chaptername;
            }

            public void setChaptername(String chaptername) {
                this.chaptername = chaptername;
            }

            public String getChaptersubtitle() {
                return chaptersubtitle;
            }

            public void setChaptersubtitle(String chaptersubtitle) {
                this.chaptersubtitle = chaptersubtitle;
            }

            public String getChapterprice() {
                return chapterprice;
            }

            public void setChapterprice(String chapterprice) {
                this.chapterprice = chapterprice;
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

            public WfCourseInfoEntityBean getWfCourseInfoEntity() {
                return wfCourseInfoEntity;
            }

            public void setWfCourseInfoEntity(WfCourseInfoEntityBean wfCourseInfoEntity) {
                this.wfCourseInfoEntity = wfCourseInfoEntity;
            }

            public WfSpeakerEntityBean getWfSpeakerEntity() {
                return wfSpeakerEntity;
            }

            public void setWfSpeakerEntity(WfSpeakerEntityBean wfSpeakerEntity) {
                this.wfSpeakerEntity = wfSpeakerEntity;
            }

            /**
             * Holds only a speaker, one level deeper than wfSpeakerEntity. Reading the name takes
             * three getters, and each may return null.
             */
            public static class WfCourseInfoEntityBean {
                private SpeakerEntityBean speakerEntity;

                public SpeakerEntityBean getSpeakerEntity() {
                    return speakerEntity;
                }

                public void setSpeakerEntity(SpeakerEntityBean speakerEntity) {
                    this.speakerEntity = speakerEntity;
                }

                /**
                 * Has the same shape as SpeakerEntityBeanX and SpeakerEntityBeanXX, but it is a
                 * separate type, so instances cannot be assigned across them.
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

            /**
             * Gives the chapter's speaker name directly, with no course level in between.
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
         * Course data: a name, a description, an image URL, the price as text, and a speaker one
         * level down.
         */
        public static class CourseInfoEntityBean {
            private String coursename;
            private String coursedesc;
            private String courseimgurl;
            private String activityprice;
            private SpeakerEntityBeanX speakerEntity;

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

            public SpeakerEntityBeanX getSpeakerEntity() {
                return speakerEntity;
            }

            public void setSpeakerEntity(SpeakerEntityBeanX speakerEntity) {
                this.speakerEntity = speakerEntity;
            }

            /**
             * Has the same single speakername field as the other speaker types, but it is a
             * distinct class.
             */
            public static class SpeakerEntityBeanX {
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
         * Package data: a name, a description, an image and the price as text, plus
         * cardCourseRelationList. Each entry of that list holds a courseInfoEntity whose only
         * field is a speaker.
         */
        public static class VipCardEntityBean {
            private String cardname;
            private String carddesc;
            private String cardimg;
            private String cardprice;
            /**
             * Example: a list with two entries yields two speaker names, each read as
             * getCardCourseRelationList().get(i).getCourseInfoEntity().getSpeakerEntity().getSpeakername().
             * The list itself may be null or empty.
             */
            private List<CardCourseRelationListBean> cardCourseRelationList;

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

            public List<CardCourseRelationListBean> getCardCourseRelationList() {
                return cardCourseRelationList;
            }

            public void setCardCourseRelationList(List<CardCourseRelationListBean> cardCourseRelationList) {
                this.cardCourseRelationList = cardCourseRelationList;
            }

            public static class CardCourseRelationListBean {
                private CourseInfoEntityBeanX courseInfoEntity;

                public CourseInfoEntityBeanX getCourseInfoEntity() {
                    return courseInfoEntity;
                }

                public void setCourseInfoEntity(CourseInfoEntityBeanX courseInfoEntity) {
                    this.courseInfoEntity = courseInfoEntity;
                }

                /**
                 * Keeps only the speaker of each related course. No course name or price is part
                 * of this type.
                 */
                public static class CourseInfoEntityBeanX {
                    private SpeakerEntityBeanXX speakerEntity;

                    public SpeakerEntityBeanXX getSpeakerEntity() {
                        return speakerEntity;
                    }

                    public void setSpeakerEntity(SpeakerEntityBeanXX speakerEntity) {
                        this.speakerEntity = speakerEntity;
                    }

                    /**
                     * A third copy of the one-field speaker shape, again a type of its own.
                     */
                    public static class SpeakerEntityBeanXX {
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
}
