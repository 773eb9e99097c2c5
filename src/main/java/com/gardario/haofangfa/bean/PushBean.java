/*
 * Holds one notification as plain fields behind getters and setters, with no checks or logic of
 * its own. A new instance has null strings and 0 for both ints, so it reads as unread until
 * setStatus is called.
 */
package com.gardario.haofangfa.bean;

/**
 * A JPush notification as JPushReceiver routes and stores it: type and param come from its extras, the
 * rest from the message; status 0 is unread, 1 read.
 */
public class PushBean {
    private String type;
    private String param;
    private String title;
    private String content;
    private String message;
    /**
     * Any int is stored as given; only 0 and 1 have a meaning in the class comment.
     */
    private int status;
    /**
     * Kept as given, and 0 until setNotificationId is called.
     */
    private int notificationId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
