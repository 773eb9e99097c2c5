/*
 * A view holder for the timer list rows that looks its child views up lazily by id and caches
 * them, so each is found once per holder.
 */
package com.gardario.haofangfa.talkshow.popuwindow.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;

/**
 * 定时关闭列表item布局
 */
public class PlayListTimerItemHolder extends RecyclerView.ViewHolder {

	protected View rootView;

	private LinearLayout itemLayout;
	private TextView contentText;
	private TextView countdownText;
	private CheckBox checkBox;

	public PlayListTimerItemHolder(View view) {
		super(view);
		rootView = view;
	}

	public LinearLayout getItemLayout() {
		// The first call does the findViewById search; later calls, even after the holder is
		// recycled for another row, return the cached view, which stays valid because rootView
		// never changes.
		if (itemLayout == null) {
			itemLayout = (LinearLayout) rootView.findViewById(R.id.ll_timer_item);
		}
		return itemLayout;
	}

	public TextView getContentText() {
		if (contentText == null) {
			contentText = (TextView) rootView.findViewById(R.id.tv_timer_content);
		}
		return contentText;
	}

	public TextView getCountdownText() {
		if (countdownText == null) {
			countdownText = (TextView) rootView.findViewById(R.id.tv_timer_countdown);
		}
		return countdownText;
	}

	public CheckBox getCheckBox() {
		if (checkBox == null) {
			checkBox = (CheckBox) rootView.findViewById(R.id.cb_timer);
		}
		return checkBox;
	}
}
