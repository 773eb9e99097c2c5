/*
 * Holds the result of a WeChat sign-in exchange: the access token, the user's openid and unionid,
 * and an errMsg text.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to access_token.
 */
public class WeChatAccessTokenBean extends BaseBean {
    /**
     * Keeps the underscore of the JSON key, because Gson fills fields by name; renaming this field
     * would leave it null.
     */
    private String access_token;
    private String openid;
    private String unionid;
    private String errMsg;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
