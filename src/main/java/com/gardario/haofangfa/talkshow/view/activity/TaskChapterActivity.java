/*
 * Shows one course's homework chapters as a paged, filterable list and opens the matching task
 * screen when a row is tapped. Every request goes through loadPage to TaskViewModel. The reply
 * comes back through loadSuccess or loadFailure, because this activity registers itself as the UI
 * listener. The shared pageNo and filterStatus fields decide what is fetched: pull-down refresh,
 * the filter spinner and a ButtonEvent reset pageNo to 1, while load-more increments it. Rows
 * build up in chapterList, which the adapter reads directly, so the list is changed first and
 * notifyDataSetChanged is called after.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.TaskChapterBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.ButtonEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class TaskChapterActivity extends BaseActivity<TaskViewModel> implements SimpleLoadListener, StatusLayoutListener {

    /**
     * Wraps refreshLayout to switch between the loading, content, empty and error views. It is
     * created in onCreate before setupContent, which calls showLoading on it.
     */
    private StatusLayoutManager statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page to request next, starting at 1. loadSuccess reads this field to decide whether to
     * replace the rows or append to them.
     */
    private int pageNo = 1;
    /**
     * Backing list shared with the adapter by reference. It is created in setupContent before the
     * adapter and is then only cleared or appended to, never reassigned.
     */
    private List<TaskChapterBean.MyCourseWorkListBean.ListBean> chapterList;
    private com.zhy.adapter.recyclerview.CommonAdapter<TaskChapterBean.MyCourseWorkListBean.ListBean> adapter;
    private String courseId;
    private TextView completeText;
    private Spinner statusSpinner;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Sent to the view model as a string through loadPage. It also chooses which count the header
     * text shows in loadSuccess.
     */
    private int filterStatus = 1; // 1 - 全部；3 - 已完成；2 - 未完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_chapter);
        initHeader();
        initViews();
        // The view model reports results back to loadSuccess and loadFailure through this
        // listener.
        viewModel.setUiListener(this);
        // Registered here and unregistered in onDestroy, so show(ButtonEvent) is delivered only
        // while the activity is alive.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Needs refreshLayout, so it must run after initViews.
        statusLayout = StatusLayoutHelper.create(refreshLayout, this, this);

        // Read before setupContent because the first loadPage call sends courseId.
        courseId = getIntent().getStringExtra("courseId");
        setHeadTitle(getIntent().getStringExtra("courseName"));
        setupContent();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        recyclerView = findViewById(R.id.recyclerview);
        completeText = findViewById(R.id.tv_task_complete);
        statusSpinner = findViewById(R.id.spinner);
    }

    private void setupContent() {
        chapterList = new ArrayList<>();
        statusLayout.showLoading();
        loadPage(pageNo, filterStatus);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                pageNo = 1;
                loadPage(pageNo, filterStatus);
                // Turns load-more back on, since loadSuccess turns it off after a short page.
                refreshLayout.setEnableLoadMore(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page number is raised before the request, so loadSuccess sees the new value
                // and appends.
                pageNo++;
                loadPage(pageNo, filterStatus);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView
                .VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Each row binds the chapter name and a finished or unfinished status icon.
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<TaskChapterBean.MyCourseWorkListBean.ListBean>(TaskChapterActivity.this,
                R.layout.item_activity_task_chapter, chapterList) {

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TaskChapterBean.MyCourseWorkListBean.ListBean bean, int index) {
                ImageView statusIcon = holder.getView(R.id.iv_task_chapter_status);
                holder.setText(R.id.tv_task_chapter_title, bean.getChapterName());
                // Status 2, 4 and 5 count as finished. Any other value, including unknown ones,
                // shows the unfinished icon.
                if (bean.getStatus() == 2 || bean.getStatus() == 4 || bean.getStatus() == 5) { // 已完成
                    statusIcon.setImageResource(R.mipmap.task_status_finish);
                } else { // 未完成
                    statusIcon.setImageResource(R.mipmap.task_status_no);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int index) {
                // Type 2 opens the composition task and every other type opens the select task.
                // Both receive the tapped row's course id, chapter id and status.
                if (chapterList.get(index).getType() == 2) {
                    Navigator.openTaskLineComposition(TaskChapterActivity.this, 1, chapterList.get(index).getCourseId(), chapterList.get(index).getChapterId(), chapterList.get(index).getStatus());
                } else {
                    Navigator.openTaskLineSelect(TaskChapterActivity.this, 1, chapterList.get(index).getCourseId(), chapterList.get(index).getChapterId(), chapterList.get(index).getStatus());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int index) {
                return false;
            }
        });

        // Spinner positions 0, 1 and 2 map to filterStatus 1, 3 and 2 in onItemSelected, so
        // reordering these labels means changing that mapping as well.
        spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.tv_spinner);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinnerAdapter.add("全部");
        spinnerAdapter.add("已完成");
        spinnerAdapter.add("未完成");
        statusSpinner.setAdapter(spinnerAdapter);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Changing the filter restarts from page 1 with load-more turned back on and the
            // loading view shown. Spinner also reports its initial selection after layout, which
            // runs a page-1 load with filterStatus 1.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pageNo = 1;
                refreshLayout.setEnableLoadMore(true);
                if (position == 0) { // 全部
                    filterStatus = 1;
                } else if (position == 1) { // 已完成
                    filterStatus = 3;
                } else if (position == 2) { // 未完成
                    filterStatus = 2;
                }
                statusLayout.showLoading();
                loadPage(pageNo, filterStatus);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Both numbers go to the view model as decimal strings, e.g. page 2 with filter 3 becomes "2"
     * and "3".
     */
    private void loadPage(int pageNo, int filterStatus) {
        viewModel.loadTaskDataChapter(courseId, pageNo + "", filterStatus + "");
    }

    /**
     * The refresh and load-more indicators are stopped for every response, including ones with
     * other message signs, so neither stays spinning.
     */
    @Override
    public void loadSuccess(int messageSign, Object data) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // 1008 marks the chapter-list response. Other signs only stop the indicators.
        if (messageSign == 1008) {
            TaskChapterBean bean = (TaskChapterBean) data;
            if (bean.getErrCode() == 0) {
                // With the all or completed filter, the header shows finished over total. With the
                // unfinished filter it shows total minus finished: total 12 and finish 5 gives
                // 7/12.
                if (filterStatus == 1 || filterStatus == 3) {
                    completeText.setText("已完成" + bean.getFinish() + "/" + bean.getMyCourseWorkList().getTotalCount());
                } else {
                    int unfinishedCount = bean.getMyCourseWorkList().getTotalCount() - bean.getFinish();
                    completeText.setText("未完成" + unfinishedCount + "/" + bean.getMyCourseWorkList().getTotalCount());
                }
                statusLayout.showContent();
                // Page 1 (from refresh, a filter change or the event) replaces the rows, and later
                // pages append.
                if (pageNo == 1) {
                    chapterList.clear();
                }
                // A page shorter than its pageSize is the only case that calls
                // setEnableLoadMore(false). The next pull-down follows with setEnableLoadMore(true).
                if (bean.getMyCourseWorkList().getList().size() < bean.getMyCourseWorkList().getPageSize()) {
                    refreshLayout.setEnableLoadMore(false);
                }
                chapterList.addAll(bean.getMyCourseWorkList().getList());
                // The empty view replaces the content view shown above only when the accumulated
                // list, not just this page, is empty.
                if (chapterList.size() <= 0) {
                    statusLayout.showEmpty();
                }
                adapter.notifyDataSetChanged();
            } else {
                // A non-zero errCode shows the server message and the error view, whose retry
                // reloads the current page.
                ToastUtils.showToast(bean.getMsg());
                statusLayout.showError();
            }
        }
    }

    @Override
    public void loadFailure(int messageSign, String error) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only a failed chapter-list request switches to the error view. The rows already loaded
        // stay in chapterList.
        if (messageSign == 1008) {
            statusLayout.showError();
        }
    }

    /**
     * The empty, error and custom retry views all repeat the request for the current pageNo and
     * filterStatus.
     */
    @Override
    public void onEmptyChildClick(View view) {
        loadPage(pageNo, filterStatus);
    }

    @Override
    public void onErrorChildClick(View view) {
        loadPage(pageNo, filterStatus);
    }

    @Override
    public void onCustomerChildClick(View view) {
        loadPage(pageNo, filterStatus);
    }

    /**
     * Runs on the main thread because it touches the adapter. The rows are cleared and the adapter
     * is notified at once, so the list stays blank until the page-1 reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void show(ButtonEvent event) {
        if (event != null) {
            chapterList.clear();
            pageNo = 1;
            loadPage(pageNo, filterStatus);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the bus subscription made in onCreate, so no events reach a destroyed activity.
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
