package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to search/match/prompt/word/course and search/match/prompt/word/talkshow: the
 * words that match what has been typed so far.
 */
public class SearchMathPromptWordBean extends BaseBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
