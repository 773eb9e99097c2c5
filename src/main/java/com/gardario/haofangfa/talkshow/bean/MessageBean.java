/*
 * Adds no members, so it carries only what BaseBean declares.
 */
package com.gardario.haofangfa.talkshow.bean;

public class MessageBean extends BaseBean {
}
