/*
 * Holds a reply with one nested DataBean that carries a show flag and an image address. Both are
 * reached through getData(), which is null until set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to douyin/teacher/entry/show.
 */
public class TeacherDataBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Defaults to false when never set.
         */
        private boolean show;
        private String teacherImg;

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public void setTeacherImg(String teacherImg) {
            this.teacherImg = teacherImg;
        }
    }
}
