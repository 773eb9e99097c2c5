package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `choice/question/activity/homepage/homework/activity/list/202601`: the
 * activity's daily question sets; status 2 is a set already answered.
 */
public class AnswerDayListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private int status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }
    }
}
