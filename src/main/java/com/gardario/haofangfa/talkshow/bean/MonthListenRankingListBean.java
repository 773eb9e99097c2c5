/*
 * Holds a ranking as a plain list of entries, each a user name and an int score. The list keeps
 * whatever order it was given, because nothing here sorts it.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to monthly/learning/ranking/list.
 */
public class MonthListenRankingListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String userName;
        private int score;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
