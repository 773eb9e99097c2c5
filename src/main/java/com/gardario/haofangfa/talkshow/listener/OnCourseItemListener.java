package com.gardario.haofangfa.talkshow.listener;

/**
 * Receives a tapped or long-pressed purchased course or member card; the long press also gets its position.
 */
public interface OnCourseItemListener {
    void onItemClick(Object item);

    void onItemLongClick(int position, Object item);
}
