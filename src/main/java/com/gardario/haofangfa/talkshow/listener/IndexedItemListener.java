/*
 * Reports an item with its index and an int type code chosen by the caller.
 */
package com.gardario.haofangfa.talkshow.listener;


public interface IndexedItemListener {
    void onIndexedItem(int index, Object object, int type);
}
