package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `choice/question/activity/homepage/score`: the member's points in the
 * answer activity, its rules, and the treasure box with the points it takes to open.
 */
public class AnswerSignBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int score;
        private String ruleContent;
        private int boxId;
        private int useForDraw;

        public int getScore() {
            return score;
        }

        public String getRuleContent() {
            return ruleContent;
        }

        public int getBoxId() {
            return boxId;
        }

        public int getUseForDraw() {
            return useForDraw;
        }
    }
}
