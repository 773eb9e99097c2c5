/*
 * Groups five user fields, all Strings, into one object that is filled by setters. None of them is
 * checked or filled in here, so each stays null unless set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The user's data handed to the web page's JavaScript.
 */
public class ToJsBean {
    private String userId;
    private String userName;
    private String userPhone;
    private String userIcon;
    /**
     * The token is held as plain text like the other fields, so anything this object is turned
     * into carries it too.
     */
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
