package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `ai/robot/first/time/entry`.
 */
public class AiRobotFirstBean extends BaseBean {
}
