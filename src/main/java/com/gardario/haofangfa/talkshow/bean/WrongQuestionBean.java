/*
 * Holds the summary of the wrong-question book: a data object with a count of new and a count of
 * all wrong questions, and a list that splits them by course, giving each course's id, name and
 * count. When Gson reads it, a missing key leaves an object or a list null and an int 0.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to wrong/question/book/front/page.
 */
public class WrongQuestionBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both counts are plain ints, so an absent key reads as 0 and cannot be told apart from a
         * real zero.
         */
        private int newWrongQuestionCount;
        private int allWrongQuestionCount;
        /**
         * Null when the key is absent, so check it before iterating; an empty list means there are
         * no course entries.
         */
        private List<KnowledgePointsListBean> knowledgePointsList;

        public int getNewWrongQuestionCount() {
            return newWrongQuestionCount;
        }

        public void setNewWrongQuestionCount(int newWrongQuestionCount) {
            this.newWrongQuestionCount = newWrongQuestionCount;
        }

        public int getAllWrongQuestionCount() {
            return allWrongQuestionCount;
        }

        public void setAllWrongQuestionCount(int allWrongQuestionCount) {
            this.allWrongQuestionCount = allWrongQuestionCount;
        }

        public List<KnowledgePointsListBean> getKnowledgePointsList() {
            return knowledgePointsList;
        }

        public void setKnowledgePointsList(List<KnowledgePointsListBean> knowledgePointsList) {
            this.knowledgePointsList = knowledgePointsList;
        }

        public static class KnowledgePointsListBean {
            private int courseId;
            private String courseName;
            /**
             * Number of wrong questions counted under this course.
             */
            private int count;

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
