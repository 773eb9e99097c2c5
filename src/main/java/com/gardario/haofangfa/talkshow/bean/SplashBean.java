/*
 * Holds one splash item as flat fields on the answer itself, with no nested data object, so
 * callers read it without an extra null check. The ints type, courseId, disable, startdate and
 * enddate read 0 when unset, and this class gives them no meaning and checks no range.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to ad/getImageOrVideo.
 */
public class SplashBean extends BaseBean {
    private int type;
    private int courseId;
    private String eventurl;
    private String hightresolution;
    private String lowresolution;
    /**
     * localPath sits beside the server fields, and this class never fills it itself; a value gets
     * there only through setLocalPath.
     */
    private String localPath;
    /**
     * updatetime is a String, unlike the int startdate and enddate below, so the two kinds can't
     * be compared without conversion.
     */
    private String updatetime;
    private int disable;
    /**
     * startdate and enddate are plain ints, and nothing here checks that startdate is not after
     * enddate or converts either to a time value.
     */
    private int startdate;
    private int enddate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getEventurl() {
        return eventurl;
    }

    public void setEventurl(String eventurl) {
        this.eventurl = eventurl;
    }

    public String getHightresolution() {
        return hightresolution;
    }

    public void setHightresolution(String hightresolution) {
        this.hightresolution = hightresolution;
    }

    public String getLowresolution() {
        return lowresolution;
    }

    public void setLowresolution(String lowresolution) {
        this.lowresolution = lowresolution;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public int getStartdate() {
        return startdate;
    }

    public void setStartdate(int startdate) {
        this.startdate = startdate;
    }

    public int getEnddate() {
        return enddate;
    }

    public void setEnddate(int enddate) {
        this.enddate = enddate;
    }
}
