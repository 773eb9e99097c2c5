package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to search/searchHotKeyword and search/searchOnlineHotKeyword; nothing past errCode and msg is read from it.
 */
public class SearchHotWordBean extends BaseBean {
}
