/*
 * Long-click callback that carries the view id, the bound data and a position passed as an Object.
 */
package com.gardario.haofangfa.talkshow.listener;

public interface ItemLongClickListener {
    void onItemLongClick(int viewId, Object data, Object position);
}
