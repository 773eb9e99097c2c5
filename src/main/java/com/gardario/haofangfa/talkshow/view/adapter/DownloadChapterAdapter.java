/*
 * Lists the downloaded chapters of one course and lets the user open a chapter or delete a single
 * one. Each row shows the size, an optional duration and the title from a DownloadBean. The delete
 * button asks for confirmation, then removes the stored download record, the OkDownload task and
 * the local file, drops the bean from the chapters list and posts update events. Row taps go to
 * the ItemPositionClickListener with the bound bean and position.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.view.holder.DownloadHolder;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.event.ItemSelectEvent;
import com.gardario.haofangfa.talkshow.event.CountEvent2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载页的展开课节列表
 */

public class DownloadChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> pendingPaths=new ArrayList<>();
    private List<Integer> selectedPositions = new ArrayList<>();
    private List<String> selectedKeys = new ArrayList<>();

    private boolean editMode = false;

    /**
     * Stored by reference from the constructor, so deletions here and the clear in setChapters act
     * on the caller's list object.
     */
    private List<DownloadBean> chapters;
    private Context context;
    private ItemPositionClickListener clickListener;

    public DownloadChapterAdapter(Context context, List<DownloadBean> idList, ItemPositionClickListener clickListener) {
        this.context = context;
        this.chapters = idList;
        this.clickListener = clickListener;
    }

    /**
     * A negative size renders as the literal "0"; zero and positive sizes are formatted by
     * StorageUtils.
     */
    private String formatSize(long size) {
        if (size < 0) {
            return "0";
        }
        return StorageUtils.formatSize(size);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.download_chapter_item, viewGroup, false);
        DownloadHolder vh = new DownloadHolder(layout);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DownloadHolder viewHolder = (DownloadHolder) holder;
        final DownloadBean chapter = chapters.get(position);
        // The file size is stored as a string and must parse as a long, or parseLong throws
        // NumberFormatException.
        viewHolder.getDetailView().setText("" + formatSize(Long.parseLong(chapter.getFileSize())));
        // Duration is optional: an empty or null string hides the view. Holders are recycled, so
        // the VISIBLE branch is needed to show it again for rows that have a duration.
        if (TextUtils.isEmpty(chapter.getDuringTime())) {
            viewHolder.getDurationView().setVisibility(View.GONE);
        } else {
            viewHolder.getDurationView().setVisibility(View.VISIBLE);
            viewHolder.getDurationView().setText(chapter.getDuringTime());
        }

        viewHolder.getCourseTitle().setText(chapter.getClassTitle());

        //删除按钮点击事件
        viewHolder.getDeleteView().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // Nothing is removed until the user confirms; cancel closes the dialog without a
                // callback.
                new CommonDialog.ConfirmDialogBuilder(context)
                        .setMessage("是否确认删除？").setTitle("温馨提示")
                        .setPositiveButton("确定", new BaseDialog.DialogCallbacks.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                //查询数据库，移除下载信息
                                UserStore.getInstance().deleteDownloadByPath(chapter.getDownloadPath());
                                // The download task is keyed by the chapter URL, while the
                                // database record and the file are keyed by the download path.
                                com.lzy.okserver.OkDownload.getInstance().removeTask(chapter.getUrl());
                                //移除文件
                                new File(chapter.getDownloadPath()).delete();
                                // Removal matches the bean captured at bind time rather than an
                                // index, so it does not depend on the row's current position.
                                chapters.remove(chapter);
                                EventBus.getDefault().post(new ItemSelectEvent(2, "0"));
                                // Listeners get the number of chapters left after the removal; for
                                // example 3 chapters become a count of 2.
                                EventBus.getDefault().post(new CountEvent2(chapters.size()));
                                // A full refresh rebinds every row, which also renews the position
                                // captured by each click listener.
                                notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", null)
                        .setCancelable(true).create().show();
            }
        });

        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value from this bind; it is renewed whenever the rows are
                // rebound after a change.
                clickListener.itemOnclick(chapter, position);
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null chapter list yields no rows.
        if (chapters == null) {
            return 0;
        } else {
            return chapters.size();
        }
    }

    /**
     * Empties the list held now (the constructor's or the previous setChapters argument) before
     * switching to newIds, so passing that same list object back leaves the adapter with no rows.
     */
    public void setChapters(List<DownloadBean> newIds) {
        chapters.clear();
        this.chapters = newIds;
        notifyDataSetChanged();
    }

}
