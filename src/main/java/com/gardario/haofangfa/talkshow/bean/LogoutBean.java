package com.gardario.haofangfa.talkshow.bean;

/**
 * EventBus event: the user logged out or closed the account; the home and my pages go back to login.
 */
public class LogoutBean {
}
