package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to distribution/userList; nothing past errCode and msg is read from it.
 */
public class PromotionClientListBean extends BaseBean {
}
