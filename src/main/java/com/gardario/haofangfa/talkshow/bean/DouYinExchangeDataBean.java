/*
 * Holds the result list of an exchange call under data.list. Each item names one course with its
 * expiration, a message and a teacher image. The beans only pass values through. data, list or any
 * item field can be null, so a reader must check each level.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `douyin/exchange/ordercode/auto-exchange`.
 */
public class DouYinExchangeDataBean extends BaseBean {
    /**
     * Null when unset, in which case getData().getList() throws NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String courseName;
            /**
             * The expiration is kept as text, not parsed into a date.
             */
            private String courseExpiration;
            /**
             * Each item has its own message, so a result with several items can carry a different
             * message per course.
             */
            private String message;
            private String teacherImg;

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getCourseExpiration() {
                return courseExpiration;
            }

            public void setCourseExpiration(String courseExpiration) {
                this.courseExpiration = courseExpiration;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getTeacherImg() {
                return teacherImg;
            }

            public void setTeacherImg(String teacherImg) {
                this.teacherImg = teacherImg;
            }
        }
    }
}
