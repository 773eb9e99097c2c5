/*
 * Click callback that passes the clicked item's data together with its int position.
 */
package com.gardario.haofangfa.talkshow.listener;

public interface ItemPositionClickListener {
    void itemOnclick(Object object,int position);
}
