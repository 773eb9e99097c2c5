package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `course/recommend`.
 */
public class HomeRecommendBean extends BaseBean {
}
