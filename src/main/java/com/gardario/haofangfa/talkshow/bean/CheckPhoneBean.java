/*
 * Adds no members, so an instance carries only what BaseBean defines.
 */
package com.gardario.haofangfa.talkshow.bean;

public class CheckPhoneBean extends BaseBean{
}
