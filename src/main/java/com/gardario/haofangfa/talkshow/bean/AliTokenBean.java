package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `aliyun/token`.
 */
public class AliTokenBean extends BaseBean {
}
