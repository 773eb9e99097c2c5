/*
 * Wraps a single count in a DataBean. getData returns null until setData runs, and the count
 * inside reads 0 until its own setter runs.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `chapter/download/chapter/total`.
 */
public class DownloadChapterTotalBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int, so it is bounded by 2147483647, and an unset value looks the same as a real
         * zero.
         */
        private int downloadChapterTotal;

        public int getDownloadChapterTotal() {
            return downloadChapterTotal;
        }

        public void setDownloadChapterTotal(int downloadChapterTotal) {
            this.downloadChapterTotal = downloadChapterTotal;
        }
    }
}
