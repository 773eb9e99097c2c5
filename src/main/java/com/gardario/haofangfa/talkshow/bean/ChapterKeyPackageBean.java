package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `chapterCard/getList`.
 */
public class ChapterKeyPackageBean extends BaseBean {
}
