package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `ai/robot/history/log`.
 */
public class AiRobotLogBean extends BaseBean {
}
