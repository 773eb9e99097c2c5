/*
 * Binds paged video chapters into play-list rows that show the title, progress, a download icon
 * and, in edit mode, a check box. The owner grows the list with appendChapters, flips it with
 * reverseList and moves the highlight with setSelectedPosition, and each of these refreshes every
 * row. Binding compares each row's position with selectedPosition to pick colours, the playing GIF
 * and the download icon, and it reads the download state from UserStore. Row taps and selectAll
 * report to the ChapterSelectListener, while loadDownloads fills a separate list of restored
 * OkDownload tasks chosen by type.
 */
package com.gardario.haofangfa.talkshow.popuwindow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.listener.ChapterSelectListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Mp4NewPlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, never null; appendChapters and reverseList change it in place.
     */
    private List<PlayChapterPageListBean.DataBean> chapters;

    private Context context;
    /**
     * Set only by enableEditMode; once true it stays true for this adapter.
     */
    private boolean isEditMode;
    private ChapterSelectListener listener;
    /**
     * Restored download tasks from the last loadDownloads call; null until then.
     */
    private List<DownloadTask> downloads;
    private int downloadType;
    /**
     * -1 equals RecyclerView.NO_POSITION, the value binding tests for no highlight.
     */
    private int selectedPosition=-1;
    private int sortOrder=0;
    /**
     * Chapters ticked by row taps or selectAll; the listener receives this same set on every
     * change.
     */
    private Set<PlayChapterPageListBean.DataBean> selectedChapters;
    private Set<DownloadBean> selectedDownloads;

    public Mp4NewPlayListAdapter(Context context, ChapterSelectListener listener) {
        chapters = new ArrayList<>();
        this.isEditMode = false;
        selectedChapters = new HashSet<>();
        selectedDownloads = new HashSet<>();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mp3_play_list_item, parent, false);
        RecyclerView.ViewHolder holder = new PlayListItemHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final @SuppressLint("RecyclerView") int position) {
        if(chapters != null){
            final PlayListItemHolder itemHolder = (PlayListItemHolder) holder;
            final PlayChapterPageListBean.DataBean chapter = chapters.get(position);
            // Read on every bind; downloaded chapters cannot be ticked and show download_over.
            final boolean isDownload = UserStore.getInstance().isDownloaded(chapter.getId());
            if (isEditMode) {//把编辑模式显示出来并隐藏多余的按钮
                itemHolder.getCheckLayout().setVisibility(View.VISIBLE);
                itemHolder.getDownloadIcon().setVisibility(View.GONE);
                if(isDownload) {
                    itemHolder.getCheckBox().setVisibility(View.GONE);
                    itemHolder.getImageCheck().setVisibility(View.VISIBLE);
                } else {
                    itemHolder.getCheckBox().setVisibility(View.VISIBLE);
                    itemHolder.getImageCheck().setVisibility(View.GONE);
                }
            }

            Glide.with(context).load(Integer.valueOf(R.mipmap.mp3_play_list_gif))
                    .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(itemHolder.getStatusGif());

            itemHolder.getContentText().setText(chapter.getChapterName());
            itemHolder.getCheckBox().setChecked(chapter.isSelect());
            //下载
            if(isDownload){
                itemHolder.getDownloadIcon().setBackgroundResource(R.mipmap.mp3_play_list_download_over);
            } else {
                itemHolder.getDownloadIcon().setBackgroundResource(R.mipmap.mp3_play_list_download);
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
                // The highlighted row shows the GIF in color_446bb2, and every other row hides it
                // and takes the default colours, so a refresh after moving selectedPosition fully
                // repaints the old row.
                if (selectedPosition == position) {
                    itemHolder.getContentText().setTextColor(context.getResources().getColor(R.color.color_446bb2));
                    itemHolder.getProgressText().setTextColor(context.getResources().getColor(R.color.color_446bb2));
                    itemHolder.getStatusGif().setVisibility(View.VISIBLE);
                } else {
                    itemHolder.getStatusGif().setVisibility(View.GONE);
                    itemHolder.getContentText().setTextColor(context.getResources().getColor(R.color.color_333333));
                    itemHolder.getProgressText().setTextColor(context.getResources().getColor(R.color.color_FFB466));
                }
            } else {
                itemHolder.getContentText().setTextColor(context.getResources().getColor(R.color.color_333333));
                itemHolder.getProgressText().setTextColor(context.getResources().getColor(R.color.color_FFB466));
            }

            // Same progress rule as the audio list: playPlan 100 shows 已播完; otherwise a nonzero
            // currentPlan is shown in preference to playPlan, and both at 0 hides the text.
            // Example: playPlan 30 with currentPlan 0 gives 已播30%.
            if (chapter.getPlayPlan() == 100) {
                itemHolder.getProgressText().setVisibility(View.VISIBLE);
                itemHolder.getProgressText().setText("已播完");
            } else {
                if (chapter.getCurrentPlan() == 0) {
                    if (chapter.getPlayPlan() != 0) {
                        itemHolder.getProgressText().setVisibility(View.VISIBLE);
                        if(chapter.getPlayPlan() == 100){
                            itemHolder.getProgressText().setText("已播完");
                        }else {
                            itemHolder.getProgressText().setText("已播" + chapter.getPlayPlan() + "%");
                        }

                    } else {
                        itemHolder.getProgressText().setVisibility(View.GONE);
                    }
                } else {
                    if (chapter.getCurrentPlan() == 100) {
                        itemHolder.getProgressText().setVisibility(View.VISIBLE);
                        itemHolder.getProgressText().setText("已播完");
                    } else {
                        itemHolder.getProgressText().setVisibility(View.VISIBLE);
                        itemHolder.getProgressText().setText("已播" + chapter.getCurrentPlan() + "%");
                    }
                }
            }

            //checkbox的复选框
            itemHolder.getCheckLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A downloaded chapter only triggers a toast; otherwise the box, the bean and
                    // selectedChapters change together before the listener is told.
                    if (!itemHolder.getCheckBox().isChecked()) {
                        if(isDownload){
                            ToastUtils.show("您已经下载了");
                        } else {
                            itemHolder.getCheckBox().setChecked(true);
                            chapter.setSelect(true);
                            selectedChapters.add(chapter);
                            listener.onItemsSelected(selectedChapters, true);
                        }
                    } else {
                        itemHolder.getCheckBox().setChecked(false);
                        chapter.setSelect(false);
                        selectedChapters.remove(chapter);
                        listener.onItemsSelected(selectedChapters, false);
                    }
                }
            });
            //播放状态的切换
            //播放语音
            itemHolder.getContentText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position goes to the listener as is, with no sort mirroring, and no
                    // refresh is made here; the owner can repaint through setSelectedPosition.
                    selectedPosition = position;
                    listener.onItemSelected(null,selectedPosition);

                }
            });
            //下载
            itemHolder.getDownloadIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The download icon reports through onItemDeselected with the row position.
                    selectedPosition = position;
                    listener.onItemDeselected(null, selectedPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    /**
     * sort 2 appends at the end, sort 1 inserts at the front, and any other value adds nothing but
     * still moves the highlight. The caller's selectedPosition must index the merged list:
     * prepending [C, D] to [A, B] gives [C, D, A, B], so a highlight on A moves from 0 to 2. A
     * null list changes nothing.
     */
    public void appendChapters(List<PlayChapterPageListBean.DataBean> chaps, int selectedPosition, int sort) {
        if(chaps != null) {
            if(sort == 2) {
                chapters.addAll(chaps);
            } else if(sort == 1) {
                chapters.addAll(0, chaps);
            }
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
    /**
     * Reverses the chapters in place and takes the new highlight from the caller, since indexes
     * flip: with 10 chapters, the one at 2 moves to 7. sort is only stored in sortOrder.
     */
    public void reverseList(int sort, int currentPosition) {
        if(chapters != null) {
            this.sortOrder = sort;
            Collections.reverse(chapters);
            this.selectedPosition = currentPosition;
            notifyDataSetChanged();
        }
    }

    public void enableEditMode() {
        isEditMode = true;
        notifyDataSetChanged();
    }

    /**
     * Ticks or unticks every chapter that is not downloaded, skipping those already in the target
     * state. It calls onItemsDeselected once per changed chapter with the shared set and the flag,
     * and one refresh follows the loop.
     */
    public void selectAll(boolean flag) {
        for (PlayChapterPageListBean.DataBean item : chapters) {
            boolean isy = UserStore.getInstance().isDownloaded(item.getId());
            if(flag) {
                if(!item.isSelect() && !isy) {
                    item.setSelect(true);
                    selectedChapters.add(item);
                    listener.onItemsDeselected(selectedChapters, true);
                }
            } else {
                if(item.isSelect() && !isy) {
                    item.setSelect(false);
                    selectedChapters.remove(item);
                    listener.onItemsDeselected(selectedChapters, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * type 0 restores all tasks, 1 the finished ones and 2 those still downloading; any other type
     * keeps the previous list, but downloadType still changes.
     */
    public void loadDownloads(int type) {
        downloadType = type;
        if(type == 0){
            downloads = OkDownload.restore(DownloadManager.getInstance().getAll());
        }
        if (type == 1) {
            downloads = OkDownload.restore(DownloadManager.getInstance().getFinished());
        }
        if (type == 2) {
            downloads = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        }
        notifyDataSetChanged();
    }
}
