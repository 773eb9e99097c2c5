package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `haofangfa/embed/training/camp/registration/options`.
 */
public class BootcampSureBean extends BaseBean {
}
