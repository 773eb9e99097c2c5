package com.gardario.haofangfa.talkshow.listener;

/**
 * Receives the tapped chapter or course of a horizontal class list.
 */
public interface OnClassItemClickListener {
    void onItemClick(Object item);
}
