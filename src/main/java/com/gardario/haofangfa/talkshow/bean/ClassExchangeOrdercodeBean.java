/*
 * Wraps a single DataBean whose only value is the teacherImg string. getData returns null until
 * setData has stored an entry, so callers must check for null before calling getTeacherImg.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `douyin/exchange/ordercode`.
 */
public class ClassExchangeOrdercodeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String teacherImg;

        public String getTeacherImg() {
            return teacherImg;
        }

        public void setTeacherImg(String teacherImg) {
            this.teacherImg = teacherImg;
        }
    }
}
