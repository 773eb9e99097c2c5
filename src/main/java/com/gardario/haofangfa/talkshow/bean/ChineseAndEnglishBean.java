/*
 * Pairs one Chinese text with one English text, each with its own start and end time, as a single
 * record. Its fields mirror the two segment types held in ChapterPlayBean's
 * TingwuChapterSegmentsBean.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.io.Serializable;

/**
 * Serializable is added here, so fields inherited from BaseBean are written out only if BaseBean
 * is Serializable too.
 */
public class ChineseAndEnglishBean extends BaseBean implements Serializable{

    private String chinese;
    private String english;
    /**
     * Each language keeps its own span, so nothing assumes the two texts begin or end together.
     * For example, Chinese 0–40 and English 5–42 are both stored as given. Unset times read 0.
     */
    private int chineseStartTime;
    private int chineseEndTime;
    private int englishStartTime;
    private int englishEndTime;
    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public int getChineseStartTime() {
        return chineseStartTime;
    }

    public void setChineseStartTime(int chineseStartTime) {
        this.chineseStartTime = chineseStartTime;
    }

    public int getChineseEndTime() {
        return chineseEndTime;
    }

    public void setChineseEndTime(int chineseEndTime) {
        this.chineseEndTime = chineseEndTime;
    }

    public int getEnglishStartTime() {
        return englishStartTime;
    }

    public void setEnglishStartTime(int englishStartTime) {
        this.englishStartTime = englishStartTime;
    }

    public int getEnglishEndTime() {
        return englishEndTime;
    }

    public void setEnglishEndTime(int englishEndTime) {
        this.englishEndTime = englishEndTime;
    }
}
