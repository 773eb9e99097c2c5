/*
 * Holds one nested DataBean with two strings, a rule text and an end time, reached through
 * getData(); data is null until setData runs, so callers check it before reading either string.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to monthly/learning/ranking/rule.
 */
public class MonthListenRankingRuleBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String rule;
        /**
         * endTime is kept as raw text; nothing here parses it or checks its format.
         */
        private String endTime;

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
