package com.gardario.haofangfa.talkshow.widget.statuslayoutmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

/**
 * Switches a screen's content view with a loading, an empty, an error or a custom view: the view
 * shown takes the content's place (index and layout params) in its parent. A tap on the empty view,
 * on the error view's retry button or on the views a custom layout names goes to the listener.
 */
public class StatusLayoutManager {

    private final View contentView;
    private final StatusLayoutListener listener;
    private final LayoutInflater inflater;

    private View loadingView;
    private View emptyView;
    private View errorView;
    /**
     * The view that now stands in the content's place.
     */
    private View currentView;

    public StatusLayoutManager(View contentView, StatusLayoutListener listener) {
        this.contentView = contentView;
        this.listener = listener;
        this.inflater = LayoutInflater.from(contentView.getContext());
        this.currentView = contentView;
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = inflater.inflate(R.layout.layout_status_loading, null, false);
        }
        show(loadingView);
    }

    public void showLoadingLayout() {
        showLoading();
    }

    /**
     * Puts the content back if the loading view is shown; any other state stays.
     */
    public void hideLoading() {
        if (currentView == loadingView) {
            showContent();
        }
    }

    public void showContent() {
        show(contentView);
    }

    public void showSuccessLayout() {
        showContent();
    }

    public void showContentLayout() {
        showContent();
    }

    public void showEmpty() {
        show(getEmptyView());
    }

    public void showEmptyLayout() {
        showEmpty();
    }

    public void showError() {
        if (errorView == null) {
            errorView = inflater.inflate(R.layout.layout_status_error, null, false);
            errorView.findViewById(R.id.tv_status_error_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onErrorChildClick(v);
                    }
                }
            });
        }
        show(errorView);
    }

    public void showErrorLayout() {
        showError();
    }

    /**
     * Shows the layout layoutId; a tap on one of the views clickViewIds goes to onCustomerChildClick.
     */
    public void showCustomLayout(int layoutId, int... clickViewIds) {
        View customView = inflater.inflate(layoutId, null, false);
        if (clickViewIds != null) {
            for (int id : clickViewIds) {
                View child = customView.findViewById(id);
                if (child != null) {
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCustomerChildClick(v);
                            }
                        }
                    });
                }
            }
        }
        show(customView);
    }

    public void showCustom(int layoutId, int... clickViewIds) {
        showCustomLayout(layoutId, clickViewIds);
    }

    /**
     * The empty view, made on first use: its text, its image and a button (tv_button_content) that
     * is hidden until a screen shows it. A tap elsewhere on it goes to onEmptyChildClick.
     */
    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = inflater.inflate(R.layout.layout_status_empty, null, false);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmptyChildClick(v);
                    }
                }
            });
        }
        return emptyView;
    }

    public View getEmptyLayout() {
        return getEmptyView();
    }

    public void setEmptyText(String text) {
        ((TextView) getEmptyView().findViewById(R.id.tv_status_empty_content)).setText(text);
    }

    public void setEmptyMessage(String text) {
        setEmptyText(text);
    }

    public void setEmptyImage(int resId) {
        ImageView image = getEmptyView().findViewById(R.id.iv_status_empty_img);
        image.setImageResource(resId);
        image.setVisibility(View.VISIBLE);
    }

    private void show(View view) {
        if (view == currentView) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(currentView);
        ViewGroup.LayoutParams params = currentView.getLayoutParams();
        parent.removeViewAt(index);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, index, params);
        currentView = view;
    }
}
