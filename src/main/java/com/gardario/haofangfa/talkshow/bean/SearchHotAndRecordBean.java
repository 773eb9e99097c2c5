package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to search/hot/keyword; nothing past errCode and msg is read from it.
 */
public class SearchHotAndRecordBean extends BaseBean {
}
