/*
 * Puts one data object of eight ints and one string inside the shared envelope. Every accessor
 * stores and returns its value unchanged, with no checks.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `choice/question/activity/insert/homework`,
 * `choice/question/activity/query/homework`, `choice/question/activity/redo/query/homework`,
 * `wrong/question/book/query/homework`.
 */
public class AnswerDoTaskBean extends BaseBean {
    /**
     * Null until set. Every counter is reached through it, so an answer without data must be
     * handled before any getter is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        /**
         * A String, unlike the outer data field, which holds this DataBean; getData() returns a
         * different type on each of the two classes.
         */
        private String data;
        private int day;
        private int score;
        /**
         * status, successStatus and challengeStatus are three separate ints, each 0 until set;
         * this class ties none of them to another.
         */
        private int status;
        private int successStatus;
        private int challengeStatus;
        /**
         * Stored as given; nothing here stops it going below 0 or lowers it after a challenge.
         */
        private int remainingChallengeTimes;
        /**
         * A plain counter, 0 by default, with no upper bound checked.
         */
        private int continuousAnswerRemindersCount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSuccessStatus() {
            return successStatus;
        }

        public void setSuccessStatus(int successStatus) {
            this.successStatus = successStatus;
        }

        public int getChallengeStatus() {
            return challengeStatus;
        }

        public void setChallengeStatus(int challengeStatus) {
            this.challengeStatus = challengeStatus;
        }

        public int getRemainingChallengeTimes() {
            return remainingChallengeTimes;
        }

        public void setRemainingChallengeTimes(int remainingChallengeTimes) {
            this.remainingChallengeTimes = remainingChallengeTimes;
        }

        public int getContinuousAnswerRemindersCount() {
            return continuousAnswerRemindersCount;
        }

        public void setContinuousAnswerRemindersCount(int continuousAnswerRemindersCount) {
            this.continuousAnswerRemindersCount = continuousAnswerRemindersCount;
        }
    }
}
