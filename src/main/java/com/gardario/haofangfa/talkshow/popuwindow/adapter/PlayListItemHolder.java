/*
 * Holds one play-list row, finding each child view on first request and caching it for later
 * binds. Both play-list adapters create it from mp3_play_list_item and reach every child only
 * through these getters.
 */
package com.gardario.haofangfa.talkshow.popuwindow.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

/**
 * 播放列表item布局
 */
public class PlayListItemHolder extends RecyclerView.ViewHolder {
	/**
	 * The row's root; every getter searches below it.
	 */
	protected View rootView;

	private TextView contentText;
	private ImageView statusGif;
	private ImageView statusIcon;
	private ImageView downloadIcon;
	private TextView progressText;
	private CheckBox checkBox;
	private ImageView imageCheck;
	private LinearLayout checkLayout;

	public PlayListItemHolder(View view){
		super(view);
		rootView = view;
	}

	/**
	 * Each getter calls findViewById only while its field is null; if the id is missing from the
	 * layout, the result stays null and the search repeats on every call.
	 */
	public TextView getContentText() {
		if (contentText == null) {
			contentText = (TextView) rootView.findViewById(R.id.play_list_item_content);
		}
		return contentText;
	}

	public ImageView getStatusGif() {
		if (statusGif == null) {
			statusGif = (ImageView) rootView.findViewById(R.id.play_list_item_status_icon_gif);
		}
		return statusGif;
	}

	public ImageView getStatusIcon() {
		if (statusIcon == null) {
			statusIcon = (ImageView) rootView.findViewById(R.id.play_list_item_status_icon);
		}
		return statusIcon;
	}

	public ImageView getDownloadIcon() {
		if (downloadIcon == null) {
			downloadIcon = (ImageView) rootView.findViewById(R.id.iv_mp3_play_list_download);
		}
		return downloadIcon;
	}

	public TextView getProgressText() {
		if (progressText == null) {
			progressText = (TextView) rootView.findViewById(R.id.mp3_play_progress);
		}
		return progressText;
	}

	public CheckBox getCheckBox() {
		if (checkBox == null) {
			checkBox = (CheckBox) rootView.findViewById(R.id.play_list_item_checkbox);
		}
		return checkBox;
	}

	/**
	 * This layout is the click target for ticking; the adapters only show or hide the CheckBox
	 * inside it.
	 */
	public LinearLayout getCheckLayout() {
		if (checkLayout == null) {
			checkLayout = (LinearLayout) rootView.findViewById(R.id.ll_play_list_item_checkbox);
		}
		return checkLayout;
	}

	public ImageView getImageCheck() {
		if (imageCheck == null) {
			imageCheck = (ImageView) rootView.findViewById(R.id.play_list_item_imagecheck);
		}
		return imageCheck;
	}
}
