package com.gardario.haofangfa.talkshow.bean;

/**
 * A course the user pinned to the top of My courses, with the time it was pinned (UserStore.getTopList).
 */
public class MyClassTopBean {
    private String courseId;
    private String updateTime;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
