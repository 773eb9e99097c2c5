package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `ai/robot/history/log`: the questions asked in the session so far, with
 * their answers, oldest first.
 */
public class AiRobotLogBean extends BaseBean {
    private List<AiRobotQuesBean.DataBean> data;

    public List<AiRobotQuesBean.DataBean> getData() {
        return data;
    }
}
