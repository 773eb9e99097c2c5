package com.gardario.haofangfa.talkshow.bean;

/**
 * A play-log entry shown by the home-screen widgets: its title, position and cover (a Base64 string).
 */
public class WidgeProviderLogBean {
    private int id;
    private int pos;
    private String title;
    private String bitmapStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBitmapStr() {
        return bitmapStr;
    }

    public void setBitmapStr(String bitmapStr) {
        this.bitmapStr = bitmapStr;
    }
}
