/*
 * Models a chapter homework reply in three levels. The top object holds a finish value and a page
 * wrapper, the wrapper holds paging numbers and a list, and each list entry names one chapter of a
 * course. Callers walk getMyCourseWorkList() and then getList() to reach the entries, and either
 * step yields null when nothing was set.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to course/work/chapterHomeWork.
 */
public class TaskChapterBean extends BaseBean {
    /**
     * Kept as a raw int that defaults to 0 when never set; this class gives its values no meaning.
     */
    private int finish;
    private MyCourseWorkListBean myCourseWorkList;

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public MyCourseWorkListBean getMyCourseWorkList() {
        return myCourseWorkList;
    }

    public void setMyCourseWorkList(MyCourseWorkListBean myCourseWorkList) {
        this.myCourseWorkList = myCourseWorkList;
    }

    public static class MyCourseWorkListBean {
        /**
         * totalCount and pageSize are stored as given, and nothing here checks that the list
         * length matches either of them.
         */
        private int totalCount;
        private int pageSize;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that changes it changes this
         * bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int courseId;
            private int chapterId;
            private String chapterName;
            /**
             * type and status are plain ints with 0 as default, and this class gives their values
             * no meaning.
             */
            private int type;
            private int status;

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public int getChapterId() {
                return chapterId;
            }

            public void setChapterId(int chapterId) {
                this.chapterId = chapterId;
            }

            public String getChapterName() {
                return chapterName;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
