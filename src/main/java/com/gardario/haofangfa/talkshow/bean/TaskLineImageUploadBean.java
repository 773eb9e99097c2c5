/*
 * Carries an upload reply whose nested DataBean holds the stored file's address as ossUrl. Callers
 * reach it through getData().getOssUrl(), and getData() returns null until data is set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to upload/formdata/file.
 */
public class TaskLineImageUploadBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String ossUrl;

        public String getOssUrl() {
            return ossUrl;
        }

        public void setOssUrl(String ossUrl) {
            this.ossUrl = ossUrl;
        }
    }
}
