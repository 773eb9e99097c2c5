/*
 * Stores four course-level values on top of whatever BaseBean holds: course name, speaker name,
 * course image URL and chapter count. No method does more than read or write one field.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Unlike ChapterPlayBean, it does not itself implement Serializable, so it is serializable only if
 * BaseBean is.
 */
public class ChapterShareBean extends BaseBean{
    private String coursename;
    private String speakername;
    private String courseimgurl;
    /**
     * Reads 0 until set, the same as an actual count of zero.
     */
    private int chaptercount;

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getSpeakername() {
        return speakername;
    }

    public void setSpeakername(String speakername) {
        this.speakername = speakername;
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
}
