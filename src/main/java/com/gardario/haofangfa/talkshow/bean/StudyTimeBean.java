/*
 * Holds a study report as flat counters on the answer, plus two lists and one nested ranking
 * object. The int counters read 0 when unset, and the lists and ranking are null until set.
 * Nothing in this class pairs dateArr with tArr or checks that their lengths agree, so a caller
 * walking them side by side must bound the index by the shorter one, e.g. 7 dates and 6 times
 * allow indexes 0 to 5 only.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to course/getStudyReport and course/getStudyReport20.
 */
public class StudyTimeBean extends BaseBean {
    private String todayDate;
    /**
     * todayTime, totalTime and totalWeekTime are separate ints; none is derived here from another
     * or from tArr, so a sum of tArr need not equal any of them.
     */
    private int todayTime;
    private int totalTime;
    private int totalWeekTime;
    private int totalClassHour;
    private int registerDays;
    private int studyDays;
    /**
     * execution is text, so any figure in it appears exactly as given.
     */
    private String execution;
    private List<String> dateArr;
    /**
     * tArr holds boxed Integers, so an element can be null, and unboxing such an element into an
     * int throws NullPointerException.
     */
    private List<Integer> tArr;
    private RankingBean ranking;

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public int getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(int todayTime) {
        this.todayTime = todayTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalWeekTime() {
        return totalWeekTime;
    }

    public void setTotalWeekTime(int totalWeekTime) {
        this.totalWeekTime = totalWeekTime;
    }

    public int getTotalClassHour() {
        return totalClassHour;
    }

    public void setTotalClassHour(int totalClassHour) {
        this.totalClassHour = totalClassHour;
    }

    public int getRegisterDays() {
        return registerDays;
    }

    public void setRegisterDays(int registerDays) {
        this.registerDays = registerDays;
    }

    public int getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(int studyDays) {
        this.studyDays = studyDays;
    }

    public String getExecution() {
        return execution;
    }

    public void setExecution(String execution) {
        this.execution = execution;
    }

    public List<String> getDateArr() {
        return dateArr;
    }

    public void setDateArr(List<String> dateArr) {
        this.dateArr = dateArr;
    }

    /**
     * The accessors follow the field name tArr, so under bean naming the property is TArr.
     */
    public List<Integer> getTArr() {
        return tArr;
    }

    public void setTArr(List<Integer> tArr) {
        this.tArr = tArr;
    }

    public RankingBean getRanking() {
        return ranking;
    }

    public void setRanking(RankingBean ranking) {
        this.ranking = ranking;
    }

    /**
     * studyDays here is a separate field from the outer studyDays, and weekTime stands apart from
     * totalWeekTime; nothing keeps either pair equal.
     */
    public static class RankingBean {
        private int rankingByWeek;
        private int rankingByStudyDays;
        private int studyDays;
        private int weekTime;

        public int getRankingByWeek() {
            return rankingByWeek;
        }

        public void setRankingByWeek(int rankingByWeek) {
            this.rankingByWeek = rankingByWeek;
        }

        public int getRankingByStudyDays() {
            return rankingByStudyDays;
        }

        public void setRankingByStudyDays(int rankingByStudyDays) {
            this.rankingByStudyDays = rankingByStudyDays;
        }

        public int getStudyDays() {
            return studyDays;
        }

        public void setStudyDays(int studyDays) {
            this.studyDays = studyDays;
        }

        public int getWeekTime() {
            return weekTime;
        }

        public void setWeekTime(int weekTime) {
            this.weekTime = weekTime;
        }
    }
}
