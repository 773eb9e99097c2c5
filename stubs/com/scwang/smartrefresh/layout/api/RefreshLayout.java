/*
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh.layout), written from the app's calls:
 * what a refresh layout offers to the app and to its header and footer creators.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether reaching the end of the content starts loading more without a pull. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** true once the last page was loaded: load-more then stops and the footer says so. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Colour resources: the header's and footer's background, then their text. */
    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
