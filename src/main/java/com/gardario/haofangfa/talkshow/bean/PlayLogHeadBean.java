/*
 * Wraps one int, todayTime, inside a nested data object that is null until set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to talkshow/study/history/home.
 */
public class PlayLogHeadBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * No unit is fixed here; reads 0 when unset.
         */
        private int todayTime;

        public int getTodayTime() {
            return todayTime;
        }

        public void setTodayTime(int todayTime) {
            this.todayTime = todayTime;
        }
    }
}
