/*
 * Holds one play-log record: a chapter id and the chapter name, speaker image and video path as
 * text. Fields are stored as set, with no checks.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to course/playLog.
 */
public class PlayLogBean extends BaseBean {
    /**
     * 0 when never set, which cannot be told apart from a sent 0.
     */
    private int chapterId;
    private String chapterName;
    private String speakerImage;
    private String videoPath;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getSpeakerImage() {
        return speakerImage;
    }

    public void setSpeakerImage(String speakerImage) {
        this.speakerImage = speakerImage;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
