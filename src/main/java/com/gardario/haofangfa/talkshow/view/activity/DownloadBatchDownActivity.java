/*
 * Lists a course's chapters page by page for batch download and lets the user pick chapters one at
 * a time or all at once. After a confirm dialog, it starts a file download for each pick. Pages
 * are requested through the view model's getDownloadChapterMore and come back through loadSuccess
 * or loadFailure, which grow chapterList and move pageIndex. Each chapter's checkStatue drives its
 * row icon: 0 unpicked, 1 picked, 3 downloading, while chapters already stored locally always show
 * as done. remainingCount and totalCount track one batch, and every skipped chapter and every
 * ItemSelectEvent counts one off through updateDownloadNum.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.event.ItemSelectEvent;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.DownloadChapterMoreBean;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.FileDownloadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.download.DownloadTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程下载列表批量下载 界面
 */
public class DownloadBatchDownActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener, StatusLayoutListener {
    private RecyclerView recyclerView;
    private LinearLayout selectAllLayout;
    private LinearLayout downloadingLayout;// 下载中 布局
    private LinearLayout rootLayout;
    private ImageView selectAllIcon;
    private SmartRefreshLayout refreshLayout;// 刷新layout
    /**
     * Binds chapterList rows; every bind reads the chapter's checkStatue and the live download
     * queue to pick the row icon.
     */
    private com.zhy.adapter.recyclerview.CommonAdapter<DownloadChapterMoreBean.DataBean.ListBean> adapter;
    private TextView downloadingNumText, downloadButton, selectedNumText;
    private List<DownloadChapterMoreBean.DataBean.ListBean> chapterList;
    private String courseId = "";// 要查询 课程 ID
    /**
     * 1-based page number sent with the next request; refresh resets it to 1, load more advances
     * it.
     */
    private int pageIndex = 1;
    /**
     * totalCount is the batch size shown after the slash in the progress text; remainingCount
     * below counts down as chapters are counted off.
     */
    private int totalCount;// 记录选中的总数量
    private int remainingCount;// 记录剩余下载数量
    /**
     * Keys are the picked chapters and values the list position each had when picked; the map's
     * size feeds the button and summary texts.
     */
    private Map<DownloadChapterMoreBean.DataBean.ListBean, Integer> selectedChapters = new HashMap<>();// 选中下载的节
    private StatusLayoutManager statusLayoutManager;
    /**
     * Parses the extra1 JSON that downloadChapter attaches to each task, so running tasks can be
     * matched to rows.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_batch_down);
        // Registers this activity so the view model reports results through loadSuccess and
        // loadFailure.
        viewModel.setUiListener(this);

        initHeader();
        setHeadTitle("批量下载");
        Intent intent = getIntent();
        // courseId is null if the caller passes no extra; it goes unchanged into every page
        // request.
        courseId = intent.getStringExtra("courseId");

        // Registration lets updateDownloadNum receive ItemSelectEvent posts on the main thread;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recy_down);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_down_all);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        selectAllIcon = (ImageView) findViewById(R.id.iv_down_all);
        downloadingNumText = (TextView) findViewById(R.id.tv_downing_num);
        downloadingLayout = (LinearLayout) findViewById(R.id.ll_downing);
        selectedNumText = (TextView) findViewById(R.id.tv_down_select_num);
        downloadButton = (TextView) findViewById(R.id.tv_down_sure);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // Requests page 1; the result is handled by loadSuccess or loadFailure.
        loadChapters(pageIndex);
        statusLayoutManager = StatusLayoutHelper.create(rootLayout, this, this);
        // Without a network the no-network layout replaces the loading one; tapping its tv_repeat
        // view reaches onCustomerChildClick, which retries the current page.
        if (NetworkUtils.isConnected()) {
            statusLayoutManager.showLoadingLayout();
        } else {
            int[] clickViewIds = {R.id.tv_repeat};
            statusLayoutManager.showCustomLayout(R.layout.net_no_layout, clickViewIds);
        }

        // This same list object is handed to the adapter below, so later clear and addAll calls
        // change what the adapter shows.
        chapterList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 and drops the loaded rows and the selection.
                chapterList.clear();
                selectedChapters.clear();
                adapter.notifyDataSetChanged();
                downloadButton.setText("一键下载(" + selectedChapters.size() + ")");
                selectedNumText.setText("共" + chapterList.size() + "节  已选" + selectedChapters.size() + "节");
                pageIndex = 1;
                loadChapters(pageIndex);
                // Load more is turned back on because loadSuccess turns it off after a short page.
                DownloadBatchDownActivity.this.refreshLayout.setEnableLoadMore(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is advanced before the request; loadFailure rolls it back.
                pageIndex++;
                loadChapters(pageIndex);
            }
        });

        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<DownloadChapterMoreBean.DataBean.ListBean>
                (DownloadBatchDownActivity.this, R.layout.download_chapter_item, chapterList) {

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, DownloadChapterMoreBean.DataBean.ListBean o, int position) {
                // Rows never show the delete icon here; the duration text is hidden when the
                // chapter has none.
                ImageView iv_delete = (ImageView) holder.getView(R.id.iv_down_delete);
                ImageView iv_select = (ImageView) holder.getView(R.id.iv_select_download);
                CheckBox itemCheckbox = (CheckBox) holder.getView(R.id.download_item_checkbox);
                itemCheckbox.setVisibility(View.GONE); //隐藏 选择框
                iv_select.setVisibility(View.VISIBLE); //显示 下载选择图标
                holder.setText(R.id.download_item_course_title, o.getChapterName());
                TextView tvDuring = (TextView) holder.getView(R.id.download_item_time);
                if (TextUtils.isEmpty(o.getChapterDuration()))
                    tvDuring.setVisibility(View.GONE);
                else {
                    tvDuring.setVisibility(View.VISIBLE);
                    tvDuring.setText(o.getChapterDuration());
                }
                // Negative sizes print as 0; see formatFileSize.
                holder.setText(R.id.download_item_num, "" + formatFileSize(o.getFileSize()));
                iv_delete.setVisibility(View.GONE);
                // Every bind restores the unfinished tasks from the download database and marks
                // this chapter as downloading (3) when any task's extra1 JSON carries its id as
                // classId, so a download started earlier keeps its loading icon.
                List<DownloadTask> allTasks = com.lzy.okserver.OkDownload.restore(DownloadManager.getInstance().getDownloading());
                if (allTasks != null && allTasks.size() > 0) {
                    for (int i = 0; i < allTasks.size(); i++) {
                        DownloadTask progressInfo = allTasks.get(i);
                        String extra1 = (String) progressInfo.progress.extra1;
                        if (gson.fromJson(extra1, DownloadBean.class).getClassId().equals("" + o.getId())) {
                            o.setCheckStatue(3); //已经下载 中...更新 UI 显示
                        }
                    }
                }
                // A locally stored chapter always shows select_down_not whatever its status;
                // otherwise status 1 shows picked, 2 select_down_not, 3 loading and 0 unpicked.
                if (UserStore.getInstance().isDownloaded(o.getId())) {
                    iv_select.setImageResource(R.mipmap.select_down_not);
                } else {
                    if (o.getCheckStatue() == 1) {
                        iv_select.setImageResource(R.mipmap.select_down_yes);
                    } else if (o.getCheckStatue() == 2) {
                        iv_select.setImageResource(R.mipmap.select_down_not);
                    } else if (o.getCheckStatue() == 3) {
                        iv_select.setImageResource(R.mipmap.download_item_loading);
                    } else if (o.getCheckStatue() == 0) {
                        iv_select.setImageResource(R.mipmap.select_down_no);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap toggles a row between 0 and 1 and keeps selectedChapters in step; rows at
                // 3, rows at 2 and stored rows keep their status.
                DownloadChapterMoreBean.DataBean.ListBean bean = chapterList.get(position);
                ImageView selectIcon = (ImageView) view.findViewById(R.id.iv_select_download);
                if (UserStore.getInstance().isDownloaded(bean.getId())) {
                    ToastUtils.show("您已经下载了");
                } else {
                    if (bean.getCheckStatue() == 1) {
                        selectedChapters.remove(bean);
                        bean.setCheckStatue(0);
                    } else if (bean.getCheckStatue() == 3) {
                        // 正在下载中，就不处理
                    } else if (bean.getCheckStatue() == 0) {
                        selectedChapters.put(bean, position);
                        bean.setCheckStatue(1);
                    }
                }
                // The whole list is redrawn and both counters and the select-all icon are
                // recomputed; the icon shows picked only when the map holds as many entries as
                // there are loaded rows, e.g. 5 of 5.
                adapter.notifyDataSetChanged();
                downloadButton.setText("一键下载(" + selectedChapters.size() + ")");
                selectedNumText.setText("共" + chapterList.size() + "节  已选" + selectedChapters.size() + "节");
                if (selectedChapters.size() == chapterList.size()) {
                    selectAllIcon.setBackgroundResource(R.mipmap.select_down_yes);
                } else {
                    selectAllIcon.setBackgroundResource(R.mipmap.select_down_no);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks every row that is not stored locally and has status 0; rows already at 1
                // stay as they are and rows at 3 are passed over. The map value is the row index,
                // as with a single tap.
                for (int i = 0; i < chapterList.size(); i++) {
                    if (!UserStore.getInstance().isDownloaded(chapterList.get(i).getId())) {
                        if (chapterList.get(i).getCheckStatue() != 1 && chapterList.get(i).getCheckStatue() != 3) {
                            if (chapterList.get(i).getCheckStatue() == 0) {
                                selectedChapters.put(chapterList.get(i), i);
                                chapterList.get(i).setCheckStatue(1);
                            }
                        }
                    }
                }
                // The icon turns on even when stored or downloading rows could not be picked.
                selectAllIcon.setBackgroundResource(R.mipmap.select_down_yes);
                adapter.notifyDataSetChanged();
                downloadButton.setText("一键下载(" + selectedChapters.size() + ")");
                selectedNumText.setText("共" + chapterList.size() + "节  已选" + selectedChapters.size() + "节");
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked only a toast is shown and no dialog opens.
                if (selectedChapters.size() > 0) {
                    new CommonDialog.ConfirmDialogBuilder(DownloadBatchDownActivity.this)
                            .setMessage("是否要下载已选内容？")
                            .setTitle("温馨提示")
                            .setPositiveButton("确定", new BaseDialog.DialogCallbacks.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    // Both counters are set from the picked count before any
                                    // download starts, so skips during the loop count down from
                                    // the full batch: 3 picked with one missing video path leaves
                                    // 2/3.
                                    remainingCount = selectedChapters.size(); //记录剩余下载数量
                                    totalCount = selectedChapters.size(); //记录选中的总数量
                                    downloadingLayout.setVisibility(View.VISIBLE);
                                    downloadingNumText.setText("正在下载" + "" + selectedChapters.size() + "/" + selectedChapters.size() + "节");
                                    // The status goes to 3 before the call, so the row shows the
                                    // loading icon. A chapter whose download never starts is set
                                    // back to 0 and counted off.
                                    for (DownloadChapterMoreBean.DataBean.ListBean listBean : new ArrayList<>(selectedChapters.keySet())) {
                                        listBean.setCheckStatue(3); //选中下载，更新 UI 显示
                                        checkPermissionAndDownload(listBean);
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The picks are cleared once every chapter has been handed on;
                                    // each permission callback holds its own chapter, so a later
                                    // grant still downloads it.
                                    selectedChapters.clear();
                                    downloadButton.setText("一键下载(" + selectedChapters.size() + ")");
                                    selectedNumText.setText("共" + chapterList.size() + "节  已选" + selectedChapters.size() + "节");
                                }
                            }).setNegativeButton(DownloadBatchDownActivity.this.getResources().getString(R.string.dialog_cancel),
                                    (BaseDialog.DialogCallbacks.OnCancelListener) null).setCancelable(true).create().show();
                } else {
                    ToastUtils.show("请先选择要下载的内容");
                }
            }
        });
    }

    /**
     * Sends the page number as a string with courseId; the parameter shadows the field, so callers
     * pass the page they want.
     */
    public void loadChapters(int pageIndex) {
        viewModel.getDownloadChapterMore("" + pageIndex, courseId);
    }

    /**
     * 检查权限，已授权则下载该节
     *
     * @param chapter 要下载的节
     */
    public void checkPermissionAndDownload(final DownloadChapterMoreBean.DataBean.ListBean chapter) {
        // Each chapter in a batch runs its own check. With storage granted the download starts at
        // once; otherwise a request is made and downloadChapter runs only when all the group's
        // permissions come back granted.
        if (!XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
            XXPermissions.with(this).unchecked().permission(Permission.Group.STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                downloadChapter(chapter);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A plain denial shows no toast. Only a permanent one toasts and passes
                            // the permissions on.
                            skipDownload(chapter);
                            if (never) {
                                ToastUtils.show("权限被拒绝授权，请手动授予权限");
                                // 被永久拒绝时引导用户手动授权
                                XXPermissions.startPermissionActivity(DownloadBatchDownActivity.this, permissions);
                            }
                        }
                    });
        } else {
            downloadChapter(chapter);
        }
    }

    /**
     * Sets the chapter back to unpicked and counts it off the batch by calling updateDownloadNum
     * directly with a null event.
     */
    private void skipDownload(DownloadChapterMoreBean.DataBean.ListBean chapter) {
        chapter.setCheckStatue(0);
        updateDownloadNum(null);
    }

    /**
     * 下载单节视频
     */
    public void downloadChapter(DownloadChapterMoreBean.DataBean.ListBean bean) {
        // The URL is the CDN base plus the chapter's relative video path.
        String downloadUrl = ApiUrls.cdnBaseUrl + bean.getVideoPath();
        LogUtils2.log("down url ====== " + downloadUrl);
        DownloadBean downloadBean = new DownloadBean();
        // A chapter with no video path is reported and counted off through skipDownload; nothing
        // is logged or queued for it.
        if (bean.getVideoPath() == null || bean.getVideoPath().isEmpty()) {
            ToastUtils.show(bean.getChapterName() + " 不支持下载");
            skipDownload(bean);
            return;
        }
        // The download log is saved only once the path check has passed, before the task is built.
        viewModel.saveDownloadLog("" + bean.getId()); //记录下载日志

        // The file name is the text after the last slash: "a/b/c.mp4" gives "c.mp4", and a path
        // with no slash (index -1) keeps the whole path.
        int index = bean.getVideoPath().lastIndexOf("/");
        String fileName = bean.getVideoPath().substring(index + 1, bean.getVideoPath().length());
        downloadBean.setClassId("" + bean.getId());
        downloadBean.setClassTitle(bean.getChapterName());
        // The local path is the video folder plus the file name, the same folder and name the task
        // below writes to.
        downloadBean.setDownloadPath(StorageUtils.videoDir + fileName);
        downloadBean.setUrl(downloadUrl);
        downloadBean.setFileName(fileName);
        downloadBean.setOrderNum(bean.getOrderNum());
        downloadBean.setSrcCourseId("" + bean.getCourseId());
        if (!TextUtils.isEmpty(bean.getSpeakerImage())) {
            downloadBean.setSpeakerimage(bean.getSpeakerImage());
        }
        if (!TextUtils.isEmpty(bean.getSpeakerName())) {
            downloadBean.setSpeakerName(bean.getSpeakerName());
        }
        if (!TextUtils.isEmpty(bean.getImgPath())) {
            downloadBean.setClassImageUrl(bean.getImgPath());
        }
        if (!TextUtils.isEmpty(bean.getCourseImgUrl())) {
            // Only the course image gets the settings base URL put in front; the other image paths
            // are stored as received.
            downloadBean.setSrcCourseImageurl(SettingsUtils.getBaseUrl(this) + bean.getCourseImgUrl());
        }
        if (!TextUtils.isEmpty(bean.getCourseName())) {
            downloadBean.setSrcCourseTitle(bean.getCourseName());
        }
        if (!TextUtils.isEmpty(bean.getChapterDuration())) {
            downloadBean.setDuringTime(bean.getChapterDuration());
        }
        // This JSON travels with the task as extra1; the adapter reads its classId back to spot
        // chapters still downloading.
        String downLoadStr = new Gson().toJson(downloadBean);
        // Creates the video folder if it is missing, before the task writes into it.
        File file = new File(StorageUtils.videoDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Removes any task already held under this URL tag so the request below creates a new task
        // for it.
        com.lzy.okserver.OkDownload.getInstance().removeTask(downloadUrl);
        ToastUtils.show("开始下载" + bean.getChapterName());
        // The URL is both the task tag and the GET request; save() stores the task in the download
        // database that the adapter's restore call reads.
        com.lzy.okserver.OkDownload.request(downloadUrl, com.lzy.okgo.OkGo.get(downloadUrl))//
                .save()//
                .folder(StorageUtils.videoDir)//
                .extra1(downLoadStr) //记录下载的各种信息
                .fileName(fileName)//
                .register(new FileDownloadListener())//
                .start();
    }

    @Override
    public void loadSuccess(int dataLable, Object object) {
        // Both refresh indicators are stopped and the content layout shown before the label is
        // checked, so a response with any label ends the spinners.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        statusLayoutManager.showSuccessLayout();
        if (dataLable == 294) {
            if (object instanceof DownloadChapterMoreBean) {
                DownloadChapterMoreBean jsonObject = (DownloadChapterMoreBean) object;
                // On page 1 the list is rebuilt from scratch; later pages append.
                if (pageIndex == 1) {
                    chapterList.clear();
                }
                if (jsonObject == null || jsonObject.getData().getList() == null)
                    return;
                // A page shorter than pageSize is taken as the last one: with a page size of 20, a
                // page of 7 rows turns load more off.
                if (jsonObject.getData().getList().size() < jsonObject.getData().getPageSize()) {
                    refreshLayout.setEnableLoadMore(false);
                }
                List<DownloadChapterMoreBean.DataBean.ListBean> list = jsonObject.getData().getList();
                chapterList.addAll(list);
                adapter.notifyDataSetChanged();
                // When no rows are loaded at all the empty layout is shown; tapping it retries
                // through onEmptyChildClick.
                if (chapterList.size() <= 0) {
                    statusLayoutManager.showEmptyLayout();
                }
                // Keeps the select-all icon true to the new row count, so loading more rows turns
                // it off again.
                if (selectedChapters.size() == chapterList.size()) {
                    selectAllIcon.setBackgroundResource(R.mipmap.select_down_yes);
                } else {
                    selectAllIcon.setBackgroundResource(R.mipmap.select_down_no);
                }
            }
        }
    }

    /**
     * Runs on the main thread for each posted ItemSelectEvent and also directly from skipDownload
     * with null; each call counts one chapter off the batch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDownloadNum(ItemSelectEvent itemSelectEvent) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LogUtils2.log("bathDown DataSize =  " + chapterList.size());
        // Example: with totalCount 3 and remainingCount 3, the first call shows 2/3, the second
        // 1/3, and the third hides the bar. The reset to 0 keeps the count from going below zero
        // after extra calls.
        remainingCount--;
        if (remainingCount > 0) {
            downloadingLayout.setVisibility(View.VISIBLE);
            downloadingNumText.setText("正在下载" + "" + remainingCount + "/" + totalCount + "节");
        } else {
            downloadingLayout.setVisibility(View.GONE);
            remainingCount = 0;
        }
    }

    @Override
    public void loadFailure(int dataLable, String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed later page undoes the increment made by load more: if page 3 fails, pageIndex
        // goes back to 2 and the next pull asks for 3 again. Page 1 is never lowered.
        if (dataLable == 294 && pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onEmptyChildClick(View view) {
        // Retries the page pageIndex names, showing the loading layout meanwhile.
        statusLayoutManager.showLoadingLayout();
        loadChapters(pageIndex);
    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {
        // Reached from the no-network layout's retry view; reloads the current page without
        // changing the status layout first.
        loadChapters(pageIndex);
    }

    /**
     * 格式化文件大小
     */
    private String formatFileSize(long size) {
        // Sizes below zero print as "0"; zero and above go to StorageUtils.formatSize as a double.
        if (size < 0) {
            return "0";
        } else {
            return StorageUtils.formatSize((double) size);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate so no event reaches a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
