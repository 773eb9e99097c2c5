/*
 * Holds one homework record of a course chapter as a single nested object under courseWork. The
 * bean carries no marker of which call filled it. Every accessor passes its value through
 * unchanged, and no method validates or converts anything.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `course/work/doHomework`, `course/work/getHomework`.
 */
public class DoTaskBean extends BaseBean {
    private CourseWorkBean courseWork;

    public CourseWorkBean getCourseWork() {
        return courseWork;
    }

    public void setCourseWork(CourseWorkBean courseWork) {
        this.courseWork = courseWork;
    }

    public static class CourseWorkBean {
        /**
         * Integer rather than int, so an unset courseId stays null instead of 0. Unboxing it, for
         * example by passing it where an int is expected, throws NullPointerException when it is
         * null. The same holds for chapterId and status.
         */
        private Integer courseId;
        private String courseName;
        private Integer chapterId;
        private String chapterName;
        /**
         * Compare this boxed value with equals, or unbox it after a null check. == between two
         * Integer objects compares references, and only small cached values happen to match.
         */
        private Integer status;
        /**
         * The grade is kept as text; nothing here treats it as a number.
         */
        private String grade;
        /**
         * A free-form String whose format this class does not fix.
         */
        private String data;
        /**
         * The time fields stay as strings; sorting or comparing them needs parsing elsewhere.
         */
        private String createTime;
        private String updateTime;
        /**
         * adminHeadImage and adminNickName are plain strings, null when unset.
         */
        private String adminHeadImage;
        private String adminNickName;

        public Integer getCourseId() {
            return courseId;
        }

        public void setCourseId(Integer courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public Integer getChapterId() {
            return chapterId;
        }

        public void setChapterId(Integer chapterId) {
            this.chapterId = chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getAdminHeadImage() {
            return adminHeadImage;
        }

        public void setAdminHeadImage(String adminHeadImage) {
            this.adminHeadImage = adminHeadImage;
        }

        public String getAdminNickName() {
            return adminNickName;
        }

        public void setAdminNickName(String adminNickName) {
            this.adminNickName = adminNickName;
        }
    }
}
