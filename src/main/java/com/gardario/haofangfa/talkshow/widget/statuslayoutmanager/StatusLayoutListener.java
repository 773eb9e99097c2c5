package com.gardario.haofangfa.talkshow.widget.statuslayoutmanager;

import android.view.View;

/**
 * Taps on the views of a StatusLayoutManager: the empty view, the error view's retry button and the
 * views a custom layout names as clickable.
 */
public interface StatusLayoutListener {

    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}
