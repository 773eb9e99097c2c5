/*
 * Holds the plain fields of a download entry: source url, file name and path, chapter id, title
 * and image, an order number, the speaker, the parent course, two duration strings, a history
 * position, two sizes, a completion time and a check flag. Every accessor passes its field through
 * unchanged. Consistency between fields, such as downloadPath agreeing with fileName, is kept by
 * whatever code fills them. The class is not declared Serializable.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * One downloaded or downloading chapter as the app keeps it: where it comes from, where the file
 * lies and what the lists show of it. It travels as JSON in the download task's extra1.
 */
public class DownloadBean {
    /**
     * url and downloadPath are independent strings; nothing here checks either one.
     */
    private String url;
    private String fileName;
    private String downloadPath;
    /**
     * Ids here are Strings, unlike the int ids of the server beans, so a value taken from those
     * beans must be converted when filled in.
     */
    private String classId;
    private String classTitle;
    private String classImageUrl;
    /**
     * An int, 0 when never set.
     */
    private int orderNum;
    private String speakerName;
    private String speakerimage;
    /**
     * The parent course id, kept as a String like classId.
     */
    private String srcCourseId;
    private String srcCourseTitle;
    private String srcCourseImageurl;
    /**
     * duringTime and during are two independent strings. Nothing here derives one from the other,
     * so each must be set on its own.
     */
    private String duringTime;
    private String during;
    /**
     * The only int among the timing fields. It is 0 when never set, which reads the same as a
     * position at the start.
     */
    private int historyTime;
    /**
     * fileSize and convertFileSize are set separately, and this class does no conversion between
     * them.
     */
    private String fileSize;
    private String convertFileSize;
    /**
     * A String that stays null until something sets it.
     */
    private String completetime;
    /**
     * False for each new instance, and changed only through setCheck.
     */
    private boolean check;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public String getClassImageUrl() {
        return classImageUrl;
    }

    public void setClassImageUrl(String classImageUrl) {
        this.classImageUrl = classImageUrl;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public String getSpeakerimage() {
        return speakerimage;
    }

    public void setSpeakerimage(String speakerimage) {
        this.speakerimage = speakerimage;
    }

    public String getSrcCourseId() {
        return srcCourseId;
    }

    public void setSrcCourseId(String srcCourseId) {
        this.srcCourseId = srcCourseId;
    }

    public String getSrcCourseTitle() {
        return srcCourseTitle;
    }

    public void setSrcCourseTitle(String srcCourseTitle) {
        this.srcCourseTitle = srcCourseTitle;
    }

    public String getSrcCourseImageurl() {
        return srcCourseImageurl;
    }

    public void setSrcCourseImageurl(String srcCourseImageurl) {
        this.srcCourseImageurl = srcCourseImageurl;
    }

    public String getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(String duringTime) {
        this.duringTime = duringTime;
    }

    public String getDuring() {
        return during;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    public int getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(int historyTime) {
        this.historyTime = historyTime;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getConvertFileSize() {
        return convertFileSize;
    }

    public void setConvertFileSize(String convertFileSize) {
        this.convertFileSize = convertFileSize;
    }

    public String getCompletetime() {
        return completetime;
    }

    public void setCompletetime(String completetime) {
        this.completetime = completetime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
