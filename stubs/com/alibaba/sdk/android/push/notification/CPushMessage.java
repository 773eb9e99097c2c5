/*
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), written from the app's calls:
 * a message pushed to the app.
 */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private String messageId;
    private String title;
    private String content;
    private String traceInfo;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTraceInfo() {
        return traceInfo;
    }
}
