/*
 * Single-method click callback that hands the clicked item's data to the implementer.
 */
package com.gardario.haofangfa.talkshow.listener;

public interface ItemClickListener {
    void itemOnclick(Object object);
}
