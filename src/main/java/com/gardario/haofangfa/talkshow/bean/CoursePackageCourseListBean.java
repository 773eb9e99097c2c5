/*
 * Holds a card's courses three layers deep. courseList holds CourseListBean items, each of those
 * holds cardCourseRelationList items, and each relation wraps one CourseInfoEntityBean with its
 * speaker. To list every course, a caller walks both lists and unwraps each relation, checking
 * each level for null, because any layer left unset stays null. None of the nested classes
 * declares Serializable.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `order/vipCard`.
 */
public class CoursePackageCourseListBean extends BaseBean {
    /**
     * The outer list is null, not empty, when unset, and the getter returns it by reference
     * without a copy.
     */
    private List<CourseListBean> courseList;

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * Only a wrapper around the relation list; it carries no fields of its own.
     */
    public static class CourseListBean {
        private List<CardCourseRelationListBean> cardCourseRelationList;

        public List<CardCourseRelationListBean> getCardCourseRelationList() {
            return cardCourseRelationList;
        }

        public void setCardCourseRelationList(List<CardCourseRelationListBean> cardCourseRelationList) {
            this.cardCourseRelationList = cardCourseRelationList;
        }

        /**
         * One relation whose only content is courseInfoEntity, which may be null.
         */
        public static class CardCourseRelationListBean {
            private CourseInfoEntityBean courseInfoEntity;

            public CourseInfoEntityBean getCourseInfoEntity() {
                return courseInfoEntity;
            }

            public void setCourseInfoEntity(CourseInfoEntityBean courseInfoEntity) {
                this.courseInfoEntity = courseInfoEntity;
            }

            /**
             * A slimmer course record than CourseDetailsBean.CourseInfoEntityBean: same name,
             * different class. It adds chapterupdatecount and time and lacks the description and
             * price fields.
             */
            public static class CourseInfoEntityBean {
                private int id;
                private String coursename;
                private String courseimgurl;
                private int chaptercount;
                /**
                 * chaptercount, chapterupdatecount and time are ints, so any of them left unset
                 * reads 0. Nothing here checks how the update count relates to the total.
                 */
                private int chapterupdatecount;
                private int time;
                private SpeakerEntityBean speakerEntity;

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

                public int getTime() {
                    return time;
                }

                public void setTime(int time) {
                    this.time = time;
                }

                public SpeakerEntityBean getSpeakerEntity() {
                    return speakerEntity;
                }

                public void setSpeakerEntity(SpeakerEntityBean speakerEntity) {
                    this.speakerEntity = speakerEntity;
                }

                /**
                 * A speaker holder with only speakername; this class has no field for a
                 * description.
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
