/*
 * Models a course homework summary: three counters on the top object and a PageBean whose list
 * holds one entry per course. A caller reads the counters directly and walks getPage().getList()
 * for the entries, and both getPage() and getList() return null until set.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to course/work/myCourseWork20.
 */
public class TaskNewBean extends BaseBean {
    /**
     * courseCount, chapterCount and finishedCount are stored independently. Nothing here keeps
     * finishedCount at or below chapterCount, or makes courseCount match the list size.
     */
    private int courseCount;
    private int chapterCount;
    private int finishedCount;
    private PageBean page;

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean {
        private List<ListBean> list;

        /**
         * Returns the list reference held by the bean, so edits made through it change this
         * object.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            private String coursename;
            /**
             * chaptercount and chapterupdatecount are separate ints that default to 0, and the
             * class does not relate one to the other.
             */
            private int chaptercount;
            private int chapterupdatecount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCoursename() {
                return coursename;
            }

            public void setCoursename(String coursename) {
                this.coursename = coursename;
            }

            public int getChaptercount() {
                return chaptercount;
            }

            public void setChaptercount(int chaptercount) {
                this.chaptercount = chaptercount;
            }

            public int getChapterupdatecount() {
                return chapterupdatecount;
            }

            public void setChapterupdatecount(int chapterupdatecount) {
                this.chapterupdatecount = chapterupdatecount;
            }
        }
    }
}
