/*
 * Holds a learning report for the year as six sections, one to six. Each section is a small object
 * with a short text, smallCopywriting, and the figure its page shows: courses studied, study days,
 * challenge questions, study minutes, continuous study days with a second text, and a name. Each
 * section is its own nested type, so each can be read and null-checked on its own.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to learning/rate/annual/learning/eport/2025.
 */
public class YearReportBean extends BaseBean {
    /**
     * Null when the answer has no data key; each section getter below can also return null by
     * itself, so check both levels.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Uses six named fields rather than a list, because each section has its own fields, and the
     * names one to six must match the JSON keys for Gson to fill them.
     */
    public static class DataBean {
        private OneBean one;
        private TwoBean two;
        private ThreeBean three;
        private FourBean four;
        private FiveBean five;
        private SixBean six;

        public OneBean getOne() {
            return one;
        }

        public void setOne(OneBean one) {
            this.one = one;
        }

        public TwoBean getTwo() {
            return two;
        }

        public void setTwo(TwoBean two) {
            this.two = two;
        }

        public ThreeBean getThree() {
            return three;
        }

        public void setThree(ThreeBean three) {
            this.three = three;
        }

        public FourBean getFour() {
            return four;
        }

        public void setFour(FourBean four) {
            this.four = four;
        }

        public FiveBean getFive() {
            return five;
        }

        public void setFive(FiveBean five) {
            this.five = five;
        }

        public SixBean getSix() {
            return six;
        }

        public void setSix(SixBean six) {
            this.six = six;
        }

        /**
         * Section one: its text and the number of courses studied in the year; an absent count
         * reads as 0.
         */
        public static class OneBean {
            private String smallCopywriting;
            private int yearStudyCourseCount;

            public String getSmallCopywriting() {
                return smallCopywriting;
            }

            public void setSmallCopywriting(String smallCopywriting) {
                this.smallCopywriting = smallCopywriting;
            }

            public int getYearStudyCourseCount() {
                return yearStudyCourseCount;
            }

            public void setYearStudyCourseCount(int yearStudyCourseCount) {
                this.yearStudyCourseCount = yearStudyCourseCount;
            }
        }

        /**
         * Section two: its text and the number of days studied in the year.
         */
        public static class TwoBean {
            private String smallCopywriting;
            private int yearStudyDays;

            public String getSmallCopywriting() {
                return smallCopywriting;
            }

            public void setSmallCopywriting(String smallCopywriting) {
                this.smallCopywriting = smallCopywriting;
            }

            public int getYearStudyDays() {
                return yearStudyDays;
            }

            public void setYearStudyDays(int yearStudyDays) {
                this.yearStudyDays = yearStudyDays;
            }
        }

        /**
         * Section three: its text and the number of challenge questions in the year.
         */
        public static class ThreeBean {
            private String smallCopywriting;
            private int yearChallengeQuestionCount;

            public String getSmallCopywriting() {
                return smallCopywriting;
            }

            public void setSmallCopywriting(String smallCopywriting) {
                this.smallCopywriting = smallCopywriting;
            }

            public int getYearChallengeQuestionCount() {
                return yearChallengeQuestionCount;
            }

            public void setYearChallengeQuestionCount(int yearChallengeQuestionCount) {
                this.yearChallengeQuestionCount = yearChallengeQuestionCount;
            }
        }

        /**
         * Section four: its text and the study time, counted in minutes; to show hours, divide by
         * 60, so 150 becomes 2 h 30 min.
         */
        public static class FourBean {
            private String smallCopywriting;
            private int yearStudyMinutes;

            public String getSmallCopywriting() {
                return smallCopywriting;
            }

            public void setSmallCopywriting(String smallCopywriting) {
                this.smallCopywriting = smallCopywriting;
            }

            public int getYearStudyMinutes() {
                return yearStudyMinutes;
            }

            public void setYearStudyMinutes(int yearStudyMinutes) {
                this.yearStudyMinutes = yearStudyMinutes;
            }
        }

        /**
         * The only section with two texts, copywriting and smallCopywriting, next to the count of
         * continuous study days.
         */
        public static class FiveBean {
            private String copywriting;
            private String smallCopywriting;
            /**
             * An int, so a count the answer leaves out shows as 0 days.
             */
            private int continuousStudyDays;

            public String getCopywriting() {
                return copywriting;
            }

            public void setCopywriting(String copywriting) {
                this.copywriting = copywriting;
            }

            public String getSmallCopywriting() {
                return smallCopywriting;
            }

            public void setSmallCopywriting(String smallCopywriting) {
                this.smallCopywriting = smallCopywriting;
            }

            public int getContinuousStudyDays() {
                return continuousStudyDays;
            }

            public void setContinuousStudyDays(int continuousStudyDays) {
                this.continuousStudyDays = continuousStudyDays;
            }
        }

        /**
         * Section six has no number, only its text and a name; both are null when absent.
         */
        public static class SixBean {
            private String smallCopywriting;
            private String name;

            public String getSmallCopywriting() {
                return smallCopywriting;
            }

            public void setSmallCopywriting(String smallCopywriting) {
                this.smallCopywriting = smallCopywriting;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
