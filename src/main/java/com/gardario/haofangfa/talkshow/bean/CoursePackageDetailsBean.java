/*
 * Holds a card's details: two int flags, the card record, a flat list of its courses, a list of
 * teacher entries and a physical-book link. The teacher list reuses the relation nesting of
 * CoursePackageCourseListBean, but its inner course record carries only the speaker. Reaching a
 * speaker's name therefore passes through the list item, its relation list, one relation, its
 * course record and then the speaker. All accessors pass values through unchanged: unset objects
 * read null and unset ints read 0. Of the classes declared here, only CourseInfoBean names
 * Serializable.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to `course/vipCard`.
 */
public class CoursePackageDetailsBean extends BaseBean {
    /**
     * access and collection match the same-named ints in CourseDetailsBean. Both read 0 when
     * unset, and this class gives the values no meaning.
     */
    private int access;
    private int collection;
    /**
     * Null when no card record was stored.
     */
    private VipCardEntityBean vipCardEntity;
    /**
     * A flat list of course entries, returned as the same reference the setter stored. A caller
     * that edits it changes it for every later reader.
     */
    private List<CourseInfoBean> courseInfoList;
    /**
     * Speakers sit two lists deep, so this list's size counts wrapper items, not speakers.
     */
    private List<VipteacherListBean> vipteacherList;
    /**
     * A nested class of its own, not CourseDetailsBean.PhysicalBookBean. Unlike that one, it is
     * not declared Serializable.
     */
    private PhysicalBookBean physicalBook;

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public VipCardEntityBean getVipCardEntity() {
        return vipCardEntity;
    }

    public void setVipCardEntity(VipCardEntityBean vipCardEntity) {
        this.vipCardEntity = vipCardEntity;
    }

    public List<CourseInfoBean> getCourseInfoList() {
        return courseInfoList;
    }

    public void setCourseInfoList(List<CourseInfoBean> courseInfoList) {
        this.courseInfoList = courseInfoList;
    }

    public List<VipteacherListBean> getVipteacherList() {
        return vipteacherList;
    }

    public void setVipteacherList(List<VipteacherListBean> vipteacherList) {
        this.vipteacherList = vipteacherList;
    }

    public PhysicalBookBean getPhysicalBook() {
        return physicalBook;
    }

    public void setPhysicalBook(PhysicalBookBean physicalBook) {
        this.physicalBook = physicalBook;
    }

    /**
     * The card record is not declared Serializable. Its ints (cardstatus, cardsalenumber,
     * chapterCount) read 0 when unset.
     */
    public static class VipCardEntityBean {
        private int id;
        private String cardname;
        private String carddesc;
        private String cardimg;
        /**
         * The price stays as text and nothing here parses it. Code doing sums or comparisons must
         * parse it itself and handle null.
         */
        private String cardprice;
        private int cardstatus;
        private String carddetail;
        private int cardsalenumber;
        /**
         * Spelled chapterCount with getChapterCount, unlike chaptercount and getChaptercount in
         * the course records. Code that moves between the two bean kinds must call the matching
         * accessor.
         */
        private int chapterCount;
        /**
         * A single String, not a list; nothing here splits it into several names.
         */
        private String teachers;
        private String purchaseInstructions;
        private String wxGroupInfo;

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

        public int getCardstatus() {
            return cardstatus;
        }

        public void setCardstatus(int cardstatus) {
            this.cardstatus = cardstatus;
        }

        public String getCarddetail() {
            return carddetail;
        }

        public void setCarddetail(String carddetail) {
            this.carddetail = carddetail;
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

        public String getPurchaseInstructions() {
            return purchaseInstructions;
        }

        public void setPurchaseInstructions(String purchaseInstructions) {
            this.purchaseInstructions = purchaseInstructions;
        }

        public String getWxGroupInfo() {
            return wxGroupInfo;
        }

        public void setWxGroupInfo(String wxGroupInfo) {
            this.wxGroupInfo = wxGroupInfo;
        }
    }

    /**
     * A course entry of the card, and the one class in this file declared Serializable, so a
     * single entry can be written with Java serialization.
     */
    public static class CourseInfoBean implements Serializable {
        private int id;
        private String coursename;
        private int coursetype;
        private String courseimgurl;
        private String activityprice;
        private String logoUrl;
        /**
         * An int kept as stored, 0 when unset. Nothing here orders courseInfoList by it.
         */
        private int position;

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

        public int getCoursetype() {
            return coursetype;
        }

        public void setCoursetype(int coursetype) {
            this.coursetype = coursetype;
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

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * A wrapper holding only the relation list. It has the same shape as
     * CoursePackageCourseListBean.CourseListBean but is a separate class.
     */
    public static class VipteacherListBean {
        private List<CardCourseRelationListBean> cardCourseRelationList;

        public List<CardCourseRelationListBean> getCardCourseRelationList() {
            return cardCourseRelationList;
        }

        public void setCardCourseRelationList(List<CardCourseRelationListBean> cardCourseRelationList) {
            this.cardCourseRelationList = cardCourseRelationList;
        }

        /**
         * A relation whose course record is reduced to the speaker; courseInfoEntity may be null.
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
             * Unlike the course records elsewhere, this one holds no id or name, only the speaker.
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
                 * A speaker with name and description. It has the same name as the speaker classes
                 * in the other beans, but each is a separate type.
                 */
                public static class SpeakerEntityBean {
                    private String speakername;
                    private String speakerdesc;

                    public String getSpeakername() {
                        return speakername;
                    }

                    public void setSpeakername(String speakername) {
                        this.speakername = speakername;
                    }

                    public String getSpeakerdesc() {
                        return speakerdesc;
                    }

                    public void setSpeakerdesc(String speakerdesc) {
                        this.speakerdesc = speakerdesc;
                    }
                }
            }
        }
    }

    /**
     * jumpUrl reads null when no link was stored.
     */
    public static class PhysicalBookBean {
        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
