package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `giftCard/toGive`.
 */
public class GiftCardSendFriendBean extends BaseBean {
}
