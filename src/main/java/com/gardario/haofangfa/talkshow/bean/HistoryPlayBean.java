package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `record/select_time`.
 */
public class HistoryPlayBean extends BaseBean {
}
