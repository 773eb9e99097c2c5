/*
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh.layout), written from the app's calls:
 * the footer that says in words how far the pull has come, when more is loading and when all is loaded.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        show("上拉加载更多", false);
    }

    /** The size of the spinner, in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        params.width = dp(size);
        params.height = dp(size);
        progressView.setLayoutParams(params);
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        switch (state) {
            case ReleaseToLoad:
                show("释放立即加载", false);
                break;
            case Loading:
                show("正在加载...", true);
                break;
            case NoMoreData:
                show("没有更多数据了", false);
                break;
            default:
                show("上拉加载更多", false);
                break;
        }
    }
}
