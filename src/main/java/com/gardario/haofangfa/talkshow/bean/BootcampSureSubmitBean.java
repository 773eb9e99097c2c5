package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `haofangfa/embed/training/camp/order/submit`.
 */
public class BootcampSureSubmitBean extends BaseBean {
}
