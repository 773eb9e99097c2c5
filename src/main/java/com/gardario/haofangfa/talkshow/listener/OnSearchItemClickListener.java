package com.gardario.haofangfa.talkshow.listener;

/**
 * Receives a tapped search result with its position and its kind: 0 course, 1 chapter, 2 member package.
 */
public interface OnSearchItemClickListener {
    void onItemClick(int position, Object item, int type);
}
