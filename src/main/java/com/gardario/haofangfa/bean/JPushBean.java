package com.gardario.haofangfa.bean;

/**
 * Extras of a tapped push notification (MyMessageReceiver): type picks the screen, param is its argument,
 * key marks the message read.
 */
public class JPushBean {
    private String type;
    private String param;
    private String key;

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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
