/*
 * The outer class has no fields and only groups its nested OnlineCourseBean, so all data lives in
 * nested instances, each describing one course through text, image, price and sale-count fields.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Holds OnlineCourseBean, a course bought straight away (CartListTotalBean.onlineCourse), handed to
 * the order screen as JSON.
 */
public class LiveClassDetailBean {
    public static class OnlineCourseBean {
        private String coursename;
        private String coursedesc;
        private String courseimgurl;
        /**
         * The activity price is a String, not a number, so it can be shown as received but must be
         * parsed before any arithmetic or comparison.
         */
        private String activityprice;
        /**
         * The sale count is the only numeric field; if unset it reads 0.
         */
        private int coursesalenumber;
        private String speakerName;

        public String getCoursename() {
            return coursename;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public String getCoursedesc() {
            return coursedesc;
        }

        public void setCoursedesc(String coursedesc) {
            this.coursedesc = coursedesc;
        }

        public String getCourseimgurl() {
            return courseimgurl;
        }

        public void setCourseimgurl(String courseimgurl) {
            this.courseimgurl = courseimgurl;
        }

        public String getActivityprice() {
            return activityprice;
        }

        public void setActivityprice(String activityprice) {
            this.activityprice = activityprice;
        }

        public int getCoursesalenumber() {
            return coursesalenumber;
        }

        public void setCoursesalenumber(int coursesalenumber) {
            this.coursesalenumber = coursesalenumber;
        }

        public String getSpeakerName() {
            return speakerName;
        }

        public void setSpeakerName(String speakerName) {
            this.speakerName = speakerName;
        }
    }
}
