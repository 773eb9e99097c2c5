package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `member/address`.
 */
public class AddressInfoBean extends BaseBean {
}
