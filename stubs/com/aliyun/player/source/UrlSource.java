/*
 * Stand-in for the Aliyun player SDK (com.aliyun.player), written from the app's calls:
 * media to play by its URL or local path.
 */
package com.aliyun.player.source;

public class UrlSource {

    private String uri;
    private String title;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
