package com.gardario.haofangfa.talkshow.widget.picker;

/**
 * The item picked in an option picker, with its index in the list.
 */
public interface OnItemPickListener<T> {
    void onItemPicked(int position, T item);
}
