package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `ai/robot/first/time/entry`: the assistant's greeting, the first
 * questions it offers and the session whose history `ai/robot/history/log` gives.
 */
public class AiRobotFirstBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String firstSessionId;
        private String welcome;
        private List<AiRobotQuesBean.DataBean> questions;

        public String getFirstSessionId() {
            return firstSessionId;
        }

        public String getWelcome() {
            return welcome;
        }

        public List<AiRobotQuesBean.DataBean> getQuestions() {
            return questions;
        }
    }
}
