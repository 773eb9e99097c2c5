package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to search/match/prompt/word/course and search/match/prompt/word/talkshow; nothing past errCode and msg is read from it.
 */
public class SearchMathPromptWordBean extends BaseBean {
}
