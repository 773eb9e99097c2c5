/*
 * Holds the WeChat nickname and head image address the server returns for a phone number; the
 * field names follow the JSON keys, spelling included.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to member/getUserWxByTel.
 */
public class WeiXinByTelBean extends BaseBean {
    private String wxnikename;
    private String wxheadimage;

    public String getWxnikename() {
        return wxnikename;
    }

    public void setWxnikename(String wxnikename) {
        this.wxnikename = wxnikename;
    }

    public String getWxheadimage() {
        return wxheadimage;
    }

    public void setWxheadimage(String wxheadimage) {
        this.wxheadimage = wxheadimage;
    }
}
