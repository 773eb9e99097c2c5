/*
 * Lists download tasks kept in the OkGo download database and lets the user start, pause and
 * delete them. loadTasks picks all, finished or in-progress records by type and restores them as
 * DownloadTask objects. It then posts a CountEvent saying whether the list is empty, and rebinds.
 * Each bind registers a progress listener under a tag built from the list type and the task's tag.
 * That listener redraws the row only while the holder still carries the same tag, and it reloads
 * the list on finish or removal. Starting a task on mobile data shows a prompt unless the saved
 * preference allows it. Selection lists and an edit flag support batch deletion through a confirm
 * dialog.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.event.CountEvent;
import com.gardario.haofangfa.talkshow.listener.FileDownloadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.view.holder.DownloadHolder;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.dialog.NetworkTipDialog;
import com.google.gson.Gson;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description: 下载管理列表
 */
public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until loadTasks first runs; getItemCount treats null as an empty list.
     */
    private List<DownloadTask> downloadTasks;
    /**
     * Kept so listener callbacks reload the same list, and so buildTag gives different tags for
     * each list type.
     */
    private int downloadType;
    private Activity activity;
    /**
     * Read once in the constructor, so preference changes made later are not seen by this
     * instance.
     */
    private boolean mobileDownloadAllowed = false;

    public DownloadAdapter(Activity context) {
        activity = context;
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mobileDownloadAllowed = preferences.getBoolean("is34GDownload", false);//2G/3G/4G下载
    }


    /**
     * Types 0, 1 and 2 select all, finished and in-progress records. restore wraps each database
     * record in a task object that can be started, paused or removed.
     */
    public void loadTasks(int type) {
        this.downloadType = type;
        if (type == 0) {
            downloadTasks = com.lzy.okserver.OkDownload.restore(com.lzy.okgo.db.DownloadManager.getInstance().getAll());
        }
        if (type == 1) {
            downloadTasks = com.lzy.okserver.OkDownload.restore(com.lzy.okgo.db.DownloadManager.getInstance().getFinished());
        }
        if (type == 2) {
            downloadTasks = com.lzy.okserver.OkDownload.restore(com.lzy.okgo.db.DownloadManager.getInstance().getDownloading());
        }
        // The event carries 1 for a non-empty list and 0 for an empty one, not the number of
        // tasks.
        if (downloadTasks.size() > 0) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CountEvent(1));
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CountEvent(0));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloading_item, parent, false);
        return new DownloadHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadHolder viewHolder = (DownloadHolder) holder;
        final DownloadTask task = downloadTasks.get(position);
        Progress progress = task.progress;
        // The display fields are stored as JSON in the progress's extra1 and are parsed again on
        // every bind.
        final DownloadBean bean = new Gson().fromJson((String) progress.extra1, DownloadBean.class);
        viewHolder.getCourseTitle().setText(bean.getClassTitle());
        // A null or empty duration shows a fixed placeholder time instead.
        viewHolder.getDuringText().setText(TextUtils.isEmpty(bean.getDuringTime()) ? "13:08" : bean.getDuringTime() + "");
        String imgUrl = null;
        // The source course image is used when it is present; the class image is used only when it
        // is null.
        if (bean.getSrcCourseImageurl() == null) {
            imgUrl = bean.getClassImageUrl();
        } else {
            imgUrl = bean.getSrcCourseImageurl();
        }
        ImageLoader2.loadImage(activity, imgUrl, viewHolder.getIcon());
        String tag = buildTag(task);
        // A new progress listener is registered on every bind under this row's tag, and a
        // FileDownloadListener is chained after it.
        task.register(new DownloadProgressListener(task, tag, viewHolder)).register(new FileDownloadListener());
        //更新tag，用于关联对应的item
        viewHolder.setTag(tag);
        viewHolder.setTask(task);
        //更新界面
        viewHolder.updateProgress(task.progress);

        // After starting or pausing, the row is redrawn at once from the progress object captured
        // when it was bound.
        viewHolder.getDownloadIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 0, 3 and error go through startDownload and its mobile-network prompt.
                // Every other status calls task.pause() with no prompt.
                if (progress.status == 0) {
                    startDownload(task);
                } else if (progress.status == 3 || progress.status == Progress.ERROR) {
                    startDownload(task);
                } else {
                    task.pause();
                }
                viewHolder.updateProgress(progress);
            }
        });
        // A long press opens the single-item delete confirmation. Returning true consumes the
        // event, so no click follows.
        viewHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(task);
                return true;
            }
        });
    }

    /**
     * For every task OkDownload holds, unregisters the listener stored under the tag for the
     * current list type. Listeners registered while another type was shown keep their own tags and
     * are not touched.
     */
    public void updateAllTags() {
        for (DownloadTask downloadTask : com.lzy.okserver.OkDownload.getInstance().getTaskMap().values()) {
            downloadTask.unRegister(buildTag(downloadTask));
        }
    }

    /**
     * Starts at once on a non-mobile network, or when mobile downloads are allowed. Otherwise it
     * shows the network tip and starts only from the confirm callback; the cancel callback is
     * null.
     */
    public void startDownload(final DownloadTask task) {
        if (NetworkUtils.isMobileNetwork()) {
            if (!mobileDownloadAllowed) {
                NetworkTipDialog.show(activity, mobileDownloadAllowed, new DialogCallbacks.Listeners.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        task.start();
                    }
                }, null);
            } else {
                task.start();//移动网络下载，用户已同意继续下载
            }
        } else {
            task.start();
        }
    }

    /**
     * Each listener is tied to one task and the holder it was bound with. Holders are recycled, so
     * onProgress checks the tag before touching the view.
     */
    private class DownloadProgressListener extends com.lzy.okserver.download.DownloadListener {
        private DownloadTask task;
        private DownloadHolder holder;

        DownloadProgressListener(DownloadTask task, Object tag, DownloadHolder holder) {
            super(tag);
            this.task = task;
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // This is a reference comparison. Each bind builds a new tag string, so only the
            // listener from the holder's latest bind matches. Older listeners still attached to a
            // recycled holder skip the redraw.
            if (tag == holder.getTag()) {//只更新当前显示的界面
                holder.updateProgress(progress);
            }
        }

        @Override
        public void onError(Progress progress) {
            if (progress.exception != null) progress.exception.printStackTrace();
        }

        /**
         * A finished task moves between lists, so the current list type is reloaded. A broadcast
         * with this action also tells receivers elsewhere that a file finished.
         */
        @Override
        public void onFinish(File file, Progress progress) {
            loadTasks(downloadType);
            Intent intent = new Intent("intent_file_download_finish");
            activity.sendBroadcast(intent);
        }

        /**
         * Reloads the current list so the removed task's row goes away.
         */
        @Override
        public void onRemove(Progress progress) {
            loadTasks(downloadType);
        }
    }

    @Override
    public int getItemCount() {
        return downloadTasks == null ? 0 : downloadTasks.size();
    }


    /**
     * On confirm, the task is removed with the flag true, and the list reloaded is type 2 (in
     * progress) whatever type was showing. Cancel passes a null listener.
     */
    public void showDeleteDialog(final DownloadTask task) {
        new CommonDialog.ConfirmDialogBuilder(activity).setMessage("是否删除下载？").setTitle("温馨提示").setPositiveButton("确定", new DialogCallbacks.Listeners.OnConfirmListener() {
            @Override
            public void onClick() {
                task.remove(true);
                loadTasks(2);
            }
        }).setNegativeButton("取消", (DialogCallbacks.Listeners.CancelClickListener) null)
                .setCancelable(true).create().show();
    }


    /**
     * 构建Tag
     */
    private String buildTag(DownloadTask task) {
        // E.g. list type 2 and task tag "abc" give "2_abc". The same task therefore gets a
        // different tag in each list type.
        return downloadType + "_" + task.progress.tag;
    }



    //记录当前选中的item
    private List<DownloadTask> selectedTasks = new ArrayList<>();
    /**
     * Its size is the count shown in the batch-delete prompt, while the deletion itself walks
     * selectedTasks.
     */
    private List<String> selectedKeys = new ArrayList<>();
    //记录当前是否可编辑状态
    private boolean editMode = false;

    /**
     * Flips the edit flag and rebinds every row.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        editMode = false;
        selectedTasks.clear();
        notifyDataSetChanged();
    }

    /**
     * Confirm removes every selected task, clears both selection lists and edit mode, then reloads
     * the in-progress list. Cancel clears the same state and only rebinds.
     */
    public void showDeleteSelectedDialog() {
        new CommonDialog.ConfirmDialogBuilder(activity).setMessage("是否确认删除已选的" + selectedKeys.size() + "项？").setTitle("温馨提示").setPositiveButton("确定", new DialogCallbacks.Listeners.OnConfirmListener() {
            @Override
            public void onClick() {
                Iterator it = selectedTasks.iterator();
                while (it.hasNext()) {
                    DownloadTask task = (DownloadTask) it.next();
                    task.remove(true);
                }
                selectedKeys.clear();
                selectedTasks.clear();
                editMode = false;
                loadTasks(2);
            }
        }).setNegativeButton("取消", new DialogCallbacks.Listeners.CancelClickListener() {
            @Override
            public void onClick() {
                selectedKeys.clear();
                selectedTasks.clear();
                editMode = false;
                notifyDataSetChanged();
            }
        })
                .setCancelable(true).create().show();
    }

}
