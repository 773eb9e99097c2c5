/*
 * Hands an object and its index to the implementer in one call.
 */
package com.gardario.haofangfa.talkshow.listener;


public interface ObjectIndexListener {
    void onObjectIndex(Object object, int index);
}
