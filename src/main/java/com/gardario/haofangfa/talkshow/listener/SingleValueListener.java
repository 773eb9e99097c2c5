/*
 * Delivers one value of any type to the implementer.
 */
package com.gardario.haofangfa.talkshow.listener;


public interface SingleValueListener {
    void onValue(Object value);
}
