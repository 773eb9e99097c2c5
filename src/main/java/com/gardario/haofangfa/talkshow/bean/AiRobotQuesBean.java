package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `ai/robot/question/change`: another set of the questions the assistant
 * answers, each with its answer.
 */
public class AiRobotQuesBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One question and the assistant's answer; also one entry of the chat history.
     */
    public static class DataBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
