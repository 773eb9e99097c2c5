package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `chapterCard/toCal`.
 */
public class ChapterNowBuyKeyPackageBean extends BaseBean {
}
