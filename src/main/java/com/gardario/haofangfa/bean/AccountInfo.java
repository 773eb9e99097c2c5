package com.gardario.haofangfa.bean;

/**
 * The account the app keeps for a start from outside: its id, and the type and value of the page
 * to open (a course, a chapter or a web address).
 */
public class AccountInfo {
    private String id;
    private String type;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
