package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `course/courseChapter20`.
 */
public class ChapterDetailsBean extends BaseBean {
}
