package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to vip/notUnlocked/chapters; nothing past errCode and msg is read from it.
 */
public class TalkShowBatchKeyBean extends BaseBean {
}
