/*
 * Carries what the player needs to cast one item: an id, the playback URL, a numeric media type,
 * title, artist, cover image URL, and an iv and key string. It is a plain holder with no
 * validation, and CastManager.setMediaInfo hands it to the player.
 */
package com.pelnemex.dlnasender.api.bean;

/**
 * 类说明: 投屏媒体信息, 包括播放地址, 媒体类型
 */
public class MediaInfo2 {

    /**
     * 文件id
     */
    private String mediaId;

    /**
     * 播放地址
     */

    private String url;

    /**
     * 媒体类型
     */

    private int mediaType = 0;

    /**
     * 标题
     */
    private String title;

    /**
     * 演唱者
     */
    private String artist;

    /**
     * 封面图url
     */
    private String coverUrl;

    /**
     * 加密向量
     */
    private String iv;

    /**
     * 加密密钥
     */
    private String key;


    public String getMediaId() {
        return mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns 0 unless setMediaType has been called.
     */
    public int getMediaType() {
        return mediaType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtist() {
        return artist;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setKey(String key) {
        this.key = key;
    }


}
