/*
 * Binds a list of course chapters into play-list rows, each showing the title, play progress, a
 * download icon and, in edit mode, a selection box. Each bind reads the download state from
 * UserStore and colours the row by comparing its position with selectedPosition, the row last
 * tapped. Taps go to the PlayListSelectListener. The title starts playback with an index that may
 * be mirrored by the sort order, the download icon reports its position, and the check area adds
 * or removes the chapter from selectedItems and passes the updated set on.
 */
package com.gardario.haofangfa.talkshow.popuwindow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListBean1;
import com.gardario.haofangfa.talkshow.listener.PlayListSelectListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Mp3PlayListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context  context;
    private PlayListSelectListener listener;
    private ArrayList<CourseChapterListBean1.CourseChapterListBean> items;

    /**
     * Position of the last tapped title or download icon; NO_POSITION means no row is highlighted.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private boolean isEditMode;
    /**
     * Chapters ticked in edit mode; the listener receives this same set instance on every change.
     */
    private Set<CourseChapterListBean1.CourseChapterListBean> selectedItems;

    /**
     * Keeps the given list itself rather than a copy, so binding and getItemCount read the
     * caller's list directly.
     */
    public Mp3PlayListAdapter(Context context, ArrayList<CourseChapterListBean1.CourseChapterListBean> items, PlayListSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        selectedItems = new HashSet<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mp3_play_list_item, parent, false);
        RecyclerView.ViewHolder holder = new PlayListItemHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final  @SuppressLint("RecyclerView") int position) {
        if(items != null){
            final PlayListItemHolder itemHolder = (PlayListItemHolder) holder;
            final CourseChapterListBean1.CourseChapterListBean item = items.get(position);
            // Read fresh on every bind, so a row reflects the store whenever it is rebound.
            final boolean isDownload = UserStore.getInstance().isDownloaded(item.getId());
            if (isEditMode) {
                //把编辑模式显示出来并隐藏多余的按钮
                itemHolder.getCheckLayout().setVisibility(View.VISIBLE);
                itemHolder.getDownloadIcon().setVisibility(View.GONE);
                // Downloaded chapters show a fixed check image instead of a box, since they cannot
                // be ticked.
                if(isDownload) {
                    itemHolder.getCheckBox().setVisibility(View.GONE);
                    itemHolder.getImageCheck().setVisibility(View.VISIBLE);
                } else {
                    itemHolder.getCheckBox().setVisibility(View.VISIBLE);
                    itemHolder.getImageCheck().setVisibility(View.GONE);
                }
            }

            // The animated playing indicator is loaded into every row; its visibility decides
            // whether it is seen.
            Glide.with(context).load(Integer.valueOf(R.mipmap.mp3_play_list_gif))
                    .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(itemHolder.getStatusGif());

            itemHolder.getContentText().setText(item.getChaptername());
            // The box mirrors the bean's select flag, so ticks survive view recycling.
            itemHolder.getCheckBox().setChecked(item.isSelect());
            //下载
            if(isDownload){
                itemHolder.getDownloadIcon().setBackgroundResource(R.mipmap.mp3_play_list_download_over);
            } else {
                itemHolder.getDownloadIcon().setBackgroundResource(R.mipmap.mp3_play_list_download);
                // Only a chapter that is not yet downloaded and sits at selectedPosition gets the
                // download_yes icon; downloaded chapters always show download_over.
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    if (selectedPosition == position) {
                        itemHolder.getDownloadIcon().setBackgroundResource(R.mipmap.mp3_play_list_download_yes);
                    } else {
                        itemHolder.getDownloadIcon().setBackgroundResource(R.mipmap.mp3_play_list_download);
                    }
                } else {
                    itemHolder.getDownloadIcon().setBackgroundResource(R.mipmap.mp3_play_list_download);
                }
            }

            //播放和暂停的颜色改变
            if (selectedPosition != RecyclerView.NO_POSITION) {
                // The tapped row gets color_4bb1fe on title and progress; other rows hide the
                // playing GIF and return the title to color_333333.
                if (selectedPosition == position) {
                    itemHolder.getContentText().setTextColor(context.getResources().getColor(R.color.color_4bb1fe));
                    itemHolder.getProgressText().setTextColor(context.getResources().getColor(R.color.color_4bb1fe));
                } else {
                    itemHolder.getStatusGif().setVisibility(View.GONE);
                    itemHolder.getContentText().setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            } else {
                itemHolder.getContentText().setTextColor(context.getResources().getColor(R.color.color_333333));
                itemHolder.getProgressText().setTextColor(context.getResources().getColor(R.color.color_FFB466));
            }

            // Progress rule: playplan 100 means finished; otherwise a nonzero currentPlan is shown
            // in preference to playplan, and with both at 0 the text is hidden. Example: playplan
            // 40 with currentPlan 0 shows 已播40%, with currentPlan 75 shows 已播75%, and currentPlan
            // 100 shows 已播完.
            if (item.getPlayplan() == 100) {
                itemHolder.getProgressText().setVisibility(View.VISIBLE);
                itemHolder.getProgressText().setText("已播完");
            } else {
                if (item.getCurrentPlan() == 0) {
                    if (item.getPlayplan() != 0) {
                        itemHolder.getProgressText().setVisibility(View.VISIBLE);
                        if(item.getPlayplan() == 100){
                            itemHolder.getProgressText().setText("已播完");
                        }else {
                            itemHolder.getProgressText().setText("已播" + item.getPlayplan() + "%");
                        }
                    } else {
                        itemHolder.getProgressText().setVisibility(View.GONE);
                    }
                } else {
                    if (item.getCurrentPlan() == 100) {
                        itemHolder.getProgressText().setVisibility(View.VISIBLE);
                        itemHolder.getProgressText().setText("已播完");
                    } else {
                        itemHolder.getProgressText().setVisibility(View.VISIBLE);
                        itemHolder.getProgressText().setText("已播" + item.getCurrentPlan() + "%");
                    }
                }
            }

            //checkbox的复选框
            itemHolder.getCheckLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ticking a downloaded chapter only shows a toast and leaves it unticked,
                    // while unticking always works. The box, the bean flag and selectedItems
                    // change together, and the listener gets the set with true for an add and
                    // false for a removal.
                    if (!itemHolder.getCheckBox().isChecked()) {
                        if(isDownload){
                            ToastUtils.show("您已经下载了");
                        } else {
                            itemHolder.getCheckBox().setChecked(true);
                            item.setSelect(true);
                            selectedItems.add(item);
                            listener.onSelectChanged(selectedItems, true);
                        }
                    } else {
                        itemHolder.getCheckBox().setChecked(false);
                        item.setSelect(false);
                        selectedItems.remove(item);
                        listener.onSelectChanged(selectedItems, false);
                    }
                }
            });
            //播放状态的切换
            //播放语音
            itemHolder.getContentText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unless sorting is ascending or the item is flagged first, the index passed
                    // on is mirrored. Example: with 10 items, position 2 becomes 10 - (2 + 1) = 7.
                    // The tapped row itself is highlighted.
                    int playIndex;
                    if (ECApplication.getInstance().isSortAscending() || item.isIsfirst()) {
                        playIndex = position;
                    } else {
                        playIndex = items.size() - (position + 1);
                    }
                    // The highlight follows the tapped row, not the mirrored index; the full
                    // refresh repaints the previously highlighted row in default colours.
                    selectedPosition = position;
                    notifyDataSetChanged();

                    listener.onPlayClick(null, playIndex);
                }
            });
            //下载
            itemHolder.getDownloadIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks this row without a refresh, so its download_yes icon appears only when
                    // the row is next rebound; the listener gets the unmirrored position.
                    selectedPosition = position;
                    listener.onDownloadClick(null, selectedPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the constructor's list directly; an empty list gives no rows.
        return items.size();
    }
}
