/*
 * Holds one page of file entries. The outer class keeps a DataBean, which keeps a page size and a
 * list of ListBean items, each with a name, icon, url, size and creation time. Every member is a
 * plain field with a getter and a setter, and nothing is computed or validated.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `v2/course/filepreview/`.
 */
public class FilePDFPreviewBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Reads 0 until it is set, and it is independent of list.size().
         */
        private int pageSize;
        /**
         * getList returns the same reference that setList stored, or null if nothing was ever set.
         */
        private List<ListBean> list;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String name;
            private String icon;
            private String url;
            /**
             * Unlike the long size in the chapter entries, this is an int, so any value above
             * 2147483647 cannot be held here.
             */
            private int fileSize;
            /**
             * Kept as the raw string, with no date parsing in this class.
             */
            private String createTime;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getFileSize() {
                return fileSize;
            }

            public void setFileSize(int fileSize) {
                this.fileSize = fileSize;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
