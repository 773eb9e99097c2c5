package com.gardario.haofangfa.talkshow.videowidget.videolist;

/**
 * The page events of a ViewPagerLayoutManager.
 */
public interface OnViewPagerListener {

    /**
     * The first page is laid out.
     */
    void onInitComplete();

    /**
     * The page at position left the screen; isNext when the list moved on to a later page.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * The page at position is the one shown; isBottom when it is the last.
     */
    void onPageSelected(int position, boolean isBottom);
}
