package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `chapterCard/chapterCardOrderList`.
 */
public class ChapterKeyPackageRecordBean extends BaseBean {
}
