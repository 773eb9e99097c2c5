package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to search/hot/keyword: the hot keywords of a search type and the member's own
 * earlier keywords.
 */
public class SearchHotAndRecordBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> hotList;
        private List<String> recordList;

        public List<String> getHotList() {
            return hotList;
        }

        public List<String> getRecordList() {
            return recordList;
        }
    }
}
