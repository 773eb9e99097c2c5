/*
 * Lists in-progress downloads, drops restored tasks that carry no readable course info, and offers
 * start-all, pause-all and clear-all controls. One flag mirrors the start/pause-all button: the
 * first task's status sets it, and each tap flips it. The adapter loads tasks on creation, on
 * resume and on empty retry. The status layout follows CountEvent posts received through EventBus
 * between onActivityCreated and onDestroy. edit, del and cancel pass straight to the adapter's
 * edit mode and selection.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.event.CountEvent;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.view.adapter.DownloadAdapter;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadingFragment extends BaseFragment implements StatusLayoutListener {
    private static final String TAG = "AlreadyDownloadFragment";

    private RecyclerView recyclerView;
    private View view;
    private DownloadAdapter mAdapter;
    private StatusLayoutManager statusLayoutManager;
    /**
     * true means the button shows the pause icon and the next tap pauses all; false means it shows
     * the go icon and the next tap starts all.
     */
    private boolean flag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_alreadydownload, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.fm_alreadydownload_recyclerview);
        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        final ImageView allStatus = (ImageView) view.findViewById(R.id.iv_downing_all_statue);
        ImageView allClean = (ImageView) view.findViewById(R.id.iv_downing_all_clean);

        // The loading layout stays up until a CountEvent arrives.
        statusLayoutManager = StatusLayoutHelper.create(rootLayout, getActivity(), this);
        statusLayoutManager.showLoadingLayout();
        // 移除缺少课程信息的下载任务
        List<DownloadTask> downingData = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        List<DownloadTask> loseMsgData = new ArrayList<>();
        for (DownloadTask downloadTask : downingData) {
            // extra1 is read as JSON for DownloadBean; a null, empty or unparseable value marks
            // the task, which is then removed with remove(true).
            String dowmInfo = (String) downloadTask.progress.extra1;
            if (dowmInfo == null || dowmInfo.isEmpty()) {
                loseMsgData.add(downloadTask);
                downloadTask.remove(true);
            } else {
                DownloadBean downloadBean = GsonUtils.fromJson(dowmInfo, DownloadBean.class);
                if (downloadBean == null) {
                    loseMsgData.add(downloadTask);
                    downloadTask.remove(true);
                }
            }
        }
        // Marked tasks are collected and stripped only after the loop, because removing from the
        // list inside a for-each loop would throw ConcurrentModificationException.
        downingData.removeAll(loseMsgData);

        // Registered here, before the adapter's first load, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (downingData.size() > 0) {
            // Only the first task's status is read: 0 or 3 shows the go icon with flag false, and
            // any other value shows pause with flag true. With no tasks left, the icon keeps its
            // layout default and flag stays false, so the first tap starts all.
            int state = downingData.get(0).progress.status;
            if (state == 0) {
                allStatus.setImageResource(R.mipmap.downloading_item_all_go);
                flag = false;
            } else if (state == 3) {
                allStatus.setImageResource(R.mipmap.downloading_item_all_go);
                flag = false;
            } else {
                allStatus.setImageResource(R.mipmap.downloading_item_all_pause);
                flag = true;
            }
        }

        allStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap runs the action the current icon stands for, then swaps the icon and
                // the flag.
                if (flag) {

                    setStatue(false);
                    allStatus.setImageResource(R.mipmap.downloading_item_all_go);
                    flag = false;

                } else {

                    setStatue(true);
                    allStatus.setImageResource(R.mipmap.downloading_item_all_pause);
                    flag = true;
                }
            }
        });

        allClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new CommonDialog.ConfirmDialogBuilder(getActivity()).setMessage("是否要清空所有正在下载的课程？").setTitle("温馨提示").setPositiveButton("确定",
                        new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // removeAll runs only on confirm; the cancel button has a null
                                // listener, and the dialog can be dismissed.
                                OkDownload.getInstance().removeAll();
                            }
                        }).setNegativeButton("取消", (DialogCallbacks.ButtonListeners.OnCancelListener) null).setCancelable(true).create().show();

            }
        });

        mAdapter = new DownloadAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration
                .VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_space_one_dp));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(mAdapter);

        mAdapter.loadTasks(2);

    }

    /**
     * Tasks are restored again on each call, so tasks added after onActivityCreated are included.
     * true calls start() on each task and false pauses each.
     */
    public void setStatue(boolean startAllOrPauseAll) {
        // 判断是启动还是暂停
        List<DownloadTask> downingData = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        // The list size is logged once per task.
        for (int i = 0; i < downingData.size(); i++) {
            LogUtils2.log("downingData = " + downingData.size());
            if (startAllOrPauseAll) {
                downingData.get(i).start();
            } else {
                downingData.get(i).pause();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStatus(CountEvent countEvent) {
        // A count of 0 shows the custom empty_down_layout instead of the standard empty layout;
        // any other count shows success.
        if (countEvent.getCount() == 0)//无数据的时候显示无数据界面，
        {
            statusLayoutManager.showCustomLayout(R.layout.empty_down_layout);
        } else {
            statusLayoutManager.showSuccessLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one right after onActivityCreated's load.
        mAdapter.loadTasks(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's tags are updated before the bus subscription is dropped.
        mAdapter.updateAllTags();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEmptyChildClick(View view) {
        statusLayoutManager.showLoadingLayout();
        // The retry shows loading again; the next CountEvent sets the layout.
        mAdapter.loadTasks(2);

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    /**
     * edit, del and cancel only delegate to the adapter, which owns the selection state.
     */
    public void edit() {
        mAdapter.toggleEditMode();
    }

    public void del() {
        mAdapter.showDeleteSelectedDialog();
    }

    public void cancel() {
        mAdapter.clearSelection();
    }

    @Override
    public void onCustomerChildClick(View view) {

    }
}
