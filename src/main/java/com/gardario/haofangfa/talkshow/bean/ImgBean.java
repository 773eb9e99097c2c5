package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `course/work/upload`.
 */
public class ImgBean extends BaseBean {
}
