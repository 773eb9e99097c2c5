/*
 * Holds one course's details as a tree of plain getter and setter beans: two int flags, the course
 * record with its nested speaker, the chapter list and a physical-book link. No method computes or
 * checks anything. Each getter returns exactly what the matching setter last stored, so an object
 * left unset reads null and an int left unset reads 0. The outer class and every nested class name
 * Serializable, which lets a whole instance go through Java serialization, since writing it
 * reaches each nested object.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to `course/courseInfo`, `vip/vipTalkShowCourseInfo`.
 */
public class CourseDetailsBean extends BaseBean implements Serializable {
    /**
     * A plain int, so an unset value reads 0 and cannot be told apart from a sent 0. The code that
     * reads this field gives each number its meaning; this class gives it none.
     */
    private int access;
    private int collection;
    /**
     * Null when no course record was stored, so a call chain such as
     * getCourseInfoEntity().getCoursename() needs a null check first.
     */
    private CourseInfoEntityBean courseInfoEntity;
    /**
     * The getter hands back the same list object the setter stored, not a copy. A caller that
     * sorts or edits it changes what every later getChapterlist call sees. The field is null, not
     * an empty list, when nothing was stored.
     */
    private List<ChapterlistBean> chapterlist;
    /**
     * This nested type is distinct from CoursePackageDetailsBean.PhysicalBookBean, even though
     * both hold only jumpUrl, so a value of one cannot be assigned to the other.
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

    public CourseInfoEntityBean getCourseInfoEntity() {
        return courseInfoEntity;
    }

    public void setCourseInfoEntity(CourseInfoEntityBean courseInfoEntity) {
        this.courseInfoEntity = courseInfoEntity;
    }

    public List<ChapterlistBean> getChapterlist() {
        return chapterlist;
    }

    public void setChapterlist(List<ChapterlistBean> chapterlist) {
        this.chapterlist = chapterlist;
    }

    public PhysicalBookBean getPhysicalBook() {
        return physicalBook;
    }

    public void setPhysicalBook(PhysicalBookBean physicalBook) {
        this.physicalBook = physicalBook;
    }

    /**
     * The course record here shares its name with CoursePackageCourseListBean's nested
     * CourseInfoEntityBean, but it has a different field set and is a separate class. It must stay
     * Serializable, or writing a non-null outer bean fails with NotSerializableException.
     */
    public static class CourseInfoEntityBean implements Serializable {
        private int id;
        private String coursename;
        private String coursedesc;
        private int coursetype;
        private int coursestatus;
        private String courseimgurl;
        private String coursedetails;
        /**
         * coursesalenumber and chaptercount are ints and read 0 when unset, while the text fields
         * beside them read null.
         */
        private int coursesalenumber;
        private int chaptercount;
        /**
         * The price is kept as text and nothing here parses it. Any sum or comparison needs a
         * parse step and a fallback for null or non-numeric text.
         */
        private String activityprice;
        private String purchaseInstructions;
        private String wxGroupInfo;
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

        public String getCoursedesc() {
            return coursedesc;
        }

        public void setCoursedesc(String coursedesc) {
            this.coursedesc = coursedesc;
        }

        public int getCoursetype() {
            return coursetype;
        }

        public void setCoursetype(int coursetype) {
            this.coursetype = coursetype;
        }

        public int getCoursestatus() {
            return coursestatus;
        }

        public void setCoursestatus(int coursestatus) {
            this.coursestatus = coursestatus;
        }

        public String getCourseimgurl() {
            return courseimgurl;
        }

        public void setCourseimgurl(String courseimgurl) {
            this.courseimgurl = courseimgurl;
        }

        public String getCoursedetails() {
            return coursedetails;
        }

        public void setCoursedetails(String coursedetails) {
            this.coursedetails = coursedetails;
        }

        public int getCoursesalenumber() {
            return coursesalenumber;
        }

        public void setCoursesalenumber(int coursesalenumber) {
            this.coursesalenumber = coursesalenumber;
        }

        public int getChaptercount() {
            return chaptercount;
        }

        public void setChaptercount(int chaptercount) {
            this.chaptercount = chaptercount;
        }

        public String getActivityprice() {
            return activityprice;
        }

        public void setActivityprice(String activityprice) {
            this.activityprice = activityprice;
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

        public SpeakerEntityBean getSpeakerEntity() {
            return speakerEntity;
        }

        public void setSpeakerEntity(SpeakerEntityBean speakerEntity) {
            this.speakerEntity = speakerEntity;
        }

        /**
         * Holds only the speaker's name and description. It must stay Serializable because
         * serializing the course record reaches it through speakerEntity.
         */
        public static class SpeakerEntityBean implements Serializable {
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

    /**
     * One chapter entry. Like the course price, chapterprice stays a String, and chaptertype is an
     * int that reads 0 when unset.
     */
    public static class ChapterlistBean implements Serializable {
        private String chaptername;
        private int chaptertype;
        private String chapterprice;
        private String imgpath;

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

        public String getChapterprice() {
            return chapterprice;
        }

        public void setChapterprice(String chapterprice) {
            this.chapterprice = chapterprice;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }
    }

    /**
     * Must stay Serializable because the outer bean holds it. jumpUrl reads null when no link was
     * stored.
     */
    public static class PhysicalBookBean implements Serializable {
        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
