/*
 * For one chapter, holds an int flag named belong together with course and chapter ids, a video
 * path and a nested course-info object holding a course type.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to vip/chapterBelong.
 */
public class MemberBelongBean extends BaseBean {
    /**
     * belong and coursetype are bare ints with no named values here; both read 0 when unset.
     */
    private int belong;
    private int courseId;
    private int chapterId;
    private String videopath;
    /**
     * Null when unset, so getCourseInfo().getCoursetype() needs a null check first.
     */
    private CourseInfoBean courseInfo;

    public int getBelong() {
        return belong;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public CourseInfoBean getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseInfoBean courseInfo) {
        this.courseInfo = courseInfo;
    }

    public static class CourseInfoBean {
        private int coursetype;

        public int getCoursetype() {
            return coursetype;
        }

        public void setCoursetype(int coursetype) {
            this.coursetype = coursetype;
        }
    }
}
