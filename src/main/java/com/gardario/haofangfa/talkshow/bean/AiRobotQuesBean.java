package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `ai/robot/question/change`.
 */
public class AiRobotQuesBean extends BaseBean {
}
