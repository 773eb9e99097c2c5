/*
 * Holds a course reply as flat String fields plus one int flag, with no nesting, so each value is
 * read straight from the bean. Unset Strings are null and the int is 0.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to course/tests.
 */
public class TestQuestionBean extends BaseBean {
    /**
     * tests, mindMap and the other text fields are stored as raw Strings and are not parsed here.
     */
    private String tests;
    private String mindMap;
    private String speakerdesc;
    private String wxGroupInfo;
    private String purchaseInstructions;
    /**
     * A plain int rather than a boolean, so callers compare it to a number, and 0 is also its
     * default when unset.
     */
    private int courseFilePreviewExist;

    public String getTests() {
        return tests;
    }

    public void setTests(String tests) {
        this.tests = tests;
    }

    public String getMindMap() {
        return mindMap;
    }

    public void setMindMap(String mindMap) {
        this.mindMap = mindMap;
    }

    public String getSpeakerdesc() {
        return speakerdesc;
    }

    public void setSpeakerdesc(String speakerdesc) {
        this.speakerdesc = speakerdesc;
    }

    public String getWxGroupInfo() {
        return wxGroupInfo;
    }

    public void setWxGroupInfo(String wxGroupInfo) {
        this.wxGroupInfo = wxGroupInfo;
    }

    public String getPurchaseInstructions() {
        return purchaseInstructions;
    }

    public void setPurchaseInstructions(String purchaseInstructions) {
        this.purchaseInstructions = purchaseInstructions;
    }

    public int getCourseFilePreviewExist() {
        return courseFilePreviewExist;
    }

    public void setCourseFilePreviewExist(int courseFilePreviewExist) {
        this.courseFilePreviewExist = courseFilePreviewExist;
    }
}
