/*
 * Shows a chapter playlist that plays a chapter on tap, cycles the play mode, toggles auto-play
 * and switches into a multi-select batch-download mode. The constructor fills the adapter from the
 * given chapters and scrolls to the playing position. Afterwards the host pushes changes through
 * updatePosition, setPlayMode and setChapters, and pull-to-refresh and load-more are passed
 * straight to the callback. The cancel button's text doubles as the mode flag: "取消" means normal
 * mode, where the button closes the popup; "下载" means download mode, where row taps and the button
 * go to download callbacks instead of playback. Each selection change reported by the adapter
 * rewrites the button's click handler so it carries the latest selection.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.event.ResultEvent;
import com.gardario.haofangfa.talkshow.listener.ChapterSelectListener;
import com.gardario.haofangfa.talkshow.popuwindow.adapter.Mp4NewPlayListAdapter;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Set;

public class PlayListPopup extends BasePopupWindow implements ChapterSelectListener {

    private Activity activity;
    private LinearLayout statusLayout, orderLayout, batchDownloadLayout, selectAllLayout;
    private TextView cancelText, statusTitle, orderText;
    private ImageView statusIcon, orderIcon;
    private RecyclerView playList;
    private LinearLayoutManager layoutManager;
    private Mp4NewPlayListAdapter adapter;
    /**
     * Current play mode, one of orderMode, loopMode or singleMode. Any other value shows no label,
     * and the next mode tap moves it to orderMode.
     */
    private int playMode;
    /**
     * Index of the playing chapter, used for the adapter's highlight, for scrolling and for the
     * order-row callback.
     */
    private int position;
    private PlayListCallback callback;
    private List<PlayChapterPageListBean.DataBean> chapters;
    private CheckBox selectAllCheck;
    private RelativeLayout rootView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Play mode codes: 1 in order, 2 loop, 3 single; these are the values posted on the event bus.
     */
    private int orderMode = 1;
    private int loopMode = 2;
    private int singleMode = 3;

    public PlayListPopup(Activity activity, List<PlayChapterPageListBean.DataBean> chapters, int position, int duration, PlayListCallback callback) {
        super(activity, true, duration);
        this.activity = activity;
        this.chapters = chapters;
        this.position = position;
        this.callback = callback;
        // Called here in the constructor. initData uses playList, so findViews must already have
        // bound the views by this point.
        initData();
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        updatePlayModeView();
    }

    /**
     * loadMode 1 moves the highlight without scrolling the list; any other value also scrolls to
     * the new position.
     */
    public void updatePosition(int position, int loadMode) {
        this.position = position;
        if (this.adapter != null) {
            this.adapter.setSelectedPosition(position);
        }
        if (layoutManager != null) {
            if (loadMode != 1) {
                layoutManager.scrollToPosition(position);
            }
        }
    }

    @Override
    protected void initData() {
        adapter = new Mp4NewPlayListAdapter(activity, this);
        layoutManager = new LinearLayoutManager(activity);
        playList.setLayoutManager(layoutManager);
        playList.setAdapter(adapter);
        // Clears every chapter's select flag so no row starts ticked; a null or empty list skips
        // the loop.
        if (chapters != null && chapters.size() > 0) {
            for (PlayChapterPageListBean.DataBean bean : chapters) {
                bean.setSelect(false);
            }
        }
        // Appends with loadMode 2 and scrolls to the playing row, then calls the adapter's
        // loadDownloads(0).
        adapter.appendChapters(chapters, position, 2);
        layoutManager.scrollToPosition(position);
        adapter.loadDownloads(0);
    }

    @Override
    protected void setListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In normal mode this button closes the popup; in download mode with nothing
                // selected it only shows a prompt. Once the adapter reports a selection,
                // onItemsSelected or onItemsDeselected replaces this listener.
                if (cancelText.getText().toString().equals("取消")) {
                    dismiss();
                } else if (cancelText.getText().toString().equals("下载")) {
                    ToastUtils.show("请选择下载！");
                }
            }
        });

        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles 1 → 2 → 3 → 1, and an unknown mode restarts at 1. Example: mode 2 becomes
                // 3 and the title shows 单节循环.
                if (playMode == orderMode) {
                    playMode = loopMode;
                } else if (playMode == loopMode) {
                    playMode = singleMode;
                } else {
                    playMode = orderMode;
                }
                updatePlayModeView();
                // Broadcast the new play mode on the event bus
                org.greenrobot.eventbus.EventBus.getDefault().post(new ResultEvent(1, playMode, null));
            }
        });

        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the app-wide auto-play flag, then redraws only row 0, scrolls back to the
                // playing chapter and reports its position to the callback.
                if (ECApplication.getInstance().isAutoPlay()){
                    ECApplication.getInstance().setAutoPlay(false);
                }else{
                    ECApplication.getInstance().setAutoPlay(true);
                }
                if (adapter != null) {
                    adapter.notifyItemChanged(0);
                }
                LogUtils2.log("setOnClickListener mposition = " + position);
                playList.scrollToPosition(position);
                callback.onPositionChanged(position);
            }
        });

        batchDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download mode needs a network connection; when offline, only a toast is shown.
                if (NetworkUtils.isConnected()) {
                    if (adapter != null) {
                        // Switch the list into multi-select download mode
                        adapter.enableEditMode();
                        // Setting this text switches the cancel button and row taps to download
                        // handling. The status line starts at zero selected, and the mode icon,
                        // order row and batch row are hidden in favour of select-all.
                        cancelText.setText("下载");
                        statusTitle.setText("已选择0条");
                        statusIcon.setVisibility(View.GONE);
                        selectAllLayout.setVisibility(View.VISIBLE);
                        orderLayout.setVisibility(View.GONE);
                        batchDownloadLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(activity.getString(R.string.no_net));
                }

            }
        });

        selectAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state after the click decides whether the adapter selects or clears
                // all rows.
                if (selectAllCheck.isChecked()) {
                    adapter.selectAll(true);
                } else {
                    adapter.selectAll(false);
                }
            }
        });

        // Both gestures are only forwarded to the callback, together with the layout object.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                callback.onRefresh(refreshLayout);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                callback.onLoadMore(refreshLayout);
            }
        });
    }

    @Override
    protected void findViews(View view) {
        statusLayout = (LinearLayout) view.findViewById(R.id.play_list_status_ll);
        statusTitle = (TextView) view.findViewById(R.id.play_list_status_title);
        cancelText = (TextView) view.findViewById(R.id.play_list_cancel);
        playList = (RecyclerView) view.findViewById(R.id.play_list_recyclerview);
        statusIcon = (ImageView) view.findViewById(R.id.play_list_status_iv);
        orderLayout = (LinearLayout) view.findViewById(R.id.ll_play_order);
        orderText = (TextView) view.findViewById(R.id.tv_play_order);
        orderIcon = (ImageView) view.findViewById(R.id.iv_play_order);
        batchDownloadLayout = (LinearLayout) view.findViewById(R.id.ll_batch_download);

        selectAllLayout = (LinearLayout) view.findViewById(R.id.ll_play_all_select);
        selectAllCheck = (CheckBox) view.findViewById(R.id.cb_play_all_select);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        rootView = (RelativeLayout) view.findViewById(R.id.play_list_pop_root_view);
        // Tapping the root area closes the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mp3_play_list_pop_layout;
    }

    /**
     * Only updates the title and icon; values other than 1, 2 or 3 leave both as they were.
     */
    public void updatePlayModeView() {
        if (playMode == orderMode) {
            statusTitle.setText("顺序播放");
            statusIcon.setImageResource(R.mipmap.play_in_order_icon);
        } else if (playMode == loopMode) {
            statusTitle.setText("循环播放");
            statusIcon.setImageResource(R.mipmap.play_loop_icon);
        } else if (playMode == singleMode) {
            statusTitle.setText("单节循环");
            statusIcon.setImageResource(R.mipmap.play_single_con);
        }
    }

    /**
     * Appends through the adapter using the stored playing position and passes loadMode through
     * unchanged. Does nothing until the adapter exists.
     */
    public void setChapters(List<PlayChapterPageListBean.DataBean> chapters, int loadMode) {
        if (adapter != null) {
            adapter.appendChapters(chapters, position, loadMode);
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemSelected(Object item, int position) {
        LogUtils2.log("itemOnclick position = " + position);
        // Uses the button text to tell the modes apart. In download mode a tap requests a single
        // download and keeps the popup open; otherwise it plays the chapter and closes.
        if (cancelText.getText().equals("下载")) {
            callback.onItemDownload(position);
        } else {
            callback.onItemPlay(position);
            dismiss();
        }
    }

    @Override
    public void onItemDeselected(Object item, int position) {
        // Reports the row to onItemDownload and closes the popup.
        callback.onItemDownload(position);
        dismiss();
    }

    @Override
    public void onItemsSelected(Set<PlayChapterPageListBean.DataBean> selectedItems, boolean download) {
        // The count shown is the size of the set passed in, e.g. three ticked rows show 已选择3条.
        statusTitle.setText("已选择" + selectedItems.size() + "条");
        if (cancelText != null) {
            // Replaces the button's listener. In download mode it then sends this set to
            // onSelectedDownload and closes; with an empty set the tap does nothing.
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelText.getText().toString().equals("取消")) {
                        dismiss();
                    } else if (cancelText.getText().toString().equals("下载")) {
                        if (selectedItems != null && selectedItems.size() > 0) {
                            callback.onSelectedDownload(selectedItems);
                            dismiss();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemsDeselected(Set<PlayChapterPageListBean.DataBean> selectedItems, boolean download) {
        statusTitle.setText("已选择" + selectedItems.size() + "条");
        if (cancelText != null) {
            // Works like onItemsSelected, except the set goes to onSelectedDelete. Whichever of
            // the two ran last decides which callback the button uses.
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelText.getText().toString().equals("取消")) {
                        dismiss();
                    } else if (cancelText.getText().toString().equals("下载")) {
                        if (selectedItems != null && selectedItems.size() > 0) {
                            callback.onSelectedDelete(selectedItems);
                            dismiss();
                        }
                    }
                }
            });
        }
    }

    public interface PlayListCallback {
        void onPositionChanged(int position);

        void onItemPlay(int position);

        void onItemDownload(int position);

        void onSelectedDownload(Set<PlayChapterPageListBean.DataBean> selectedItems);

        void onSelectedDelete(Set<PlayChapterPageListBean.DataBean> selectedItems);

        void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout);

        void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout);
    }
}
