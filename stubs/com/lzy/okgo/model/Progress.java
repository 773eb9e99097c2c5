/*
 * Stand-in for okgo 3.0.4 (com.lzy.okgo), written from the app's calls: where one download stands, read by the
 * app from its public fields and handed to the download listeners.
 */
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** The key of the download, the URL in this app. */
    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    /** Bytes so far, and in all (-1 while unknown). */
    public long currentSize;
    public long totalSize = -1;
    /** currentSize / totalSize, from 0 to 1. */
    public float fraction;
    public volatile int status = NONE;
    public Throwable exception;
    /** Whatever the app keeps with the download (a JSON string here). */
    public Serializable extra1;

    public Progress(String tag, String url) {
        this.tag = tag;
        this.url = url;
    }

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", " + currentSize + "/" + totalSize
                + ", filePath=" + filePath + "}";
    }
}
