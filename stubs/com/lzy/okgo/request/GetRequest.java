/*
 * Stand-in for okgo 3.0.4 (com.lzy.okgo), written from the app's calls: a GET of one URL, which OkDownload
 * runs over OkHttp. T is what the request yields (the downloaded File).
 */
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest<T> {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The OkHttp request for the bytes from offset on (all of them when 0). */
    public Request toOkHttpRequest(long offset) {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        return builder.build();
    }
}
