/*
 * Holds a match-search answer for a single talkshow: its own descriptive fields plus a paging
 * block whose list carries the matched episodes. A reader goes through getData(), then
 * getPageUtils(), then getList(), and each step can yield null when that part was never set.
 * Getters return the stored references and setters store them unchecked.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to search/match/talkshow.
 */
public class SearchMathPrompTalkListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike the course search answer, data here is one object rather than several lists.
     */
    public static class DataBean {
        private String name;
        private String desc;
        private String img;
        private String speakerName;
        private int saleNum;
        /**
         * updateInfo is an int, not text, so it reads 0 when never set.
         */
        private int updateInfo;
        private PageUtilsBean pageUtils;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSpeakerName() {
            return speakerName;
        }

        public void setSpeakerName(String speakerName) {
            this.speakerName = speakerName;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }

        public int getUpdateInfo() {
            return updateInfo;
        }

        public void setUpdateInfo(int updateInfo) {
            this.updateInfo = updateInfo;
        }

        public PageUtilsBean getPageUtils() {
            return pageUtils;
        }

        public void setPageUtils(PageUtilsBean pageUtils) {
            this.pageUtils = pageUtils;
        }

        /**
         * pageSize and totalCount are independent ints, and nothing here derives one from the
         * other or from list.size(). A page count must be worked out by the caller, e.g.
         * totalCount 45 with pageSize 20 gives (45 + 20 - 1) / 20 = 3 pages, and a pageSize of 0
         * must be guarded before dividing.
         */
        public static class PageUtilsBean {
            private int pageSize;
            private int totalCount;
            /**
             * Holds only the entries of one page, so its size can be smaller than totalCount.
             */
            private List<ListBean> list;

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One matched episode; createTime and chapterDuration are kept as Strings, so no date
             * or duration parsing happens here, and playTotal reads 0 when unset.
             */
            public static class ListBean {
                private int id;
                private String nameHtml;
                private String chapterDuration;
                private String createTime;
                private int playTotal;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getNameHtml() {
                    return nameHtml;
                }

                public void setNameHtml(String nameHtml) {
                    this.nameHtml = nameHtml;
                }

                public String getChapterDuration() {
                    return chapterDuration;
                }

                public void setChapterDuration(String chapterDuration) {
                    this.chapterDuration = chapterDuration;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public int getPlayTotal() {
                    return playTotal;
                }

                public void setPlayTotal(int playTotal) {
                    this.playTotal = playTotal;
                }
            }
        }
    }
}
