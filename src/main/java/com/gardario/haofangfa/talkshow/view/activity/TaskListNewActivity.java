/*
 * Shows the user's homework courses as a paged list under three summary counts, and opens a
 * course's chapter list when a row is tapped. loadPage asks TaskViewModel for a page. loadSuccess,
 * with sign 1007, fills the counts, replaces or appends rows in taskList and refreshes the
 * adapter. pageNo is the shared cursor: refresh and ButtonEvent reset it and load-more advances
 * it. Besides the status layout, a separate emptyLayout with a button is toggled when there are no
 * courses. That button closes this screen and posts KeyedEvent key 0, which TaskShowMoreActivity
 * also listens for.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.TaskNewBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.ButtonEvent;
import com.gardario.haofangfa.talkshow.event.KeyedEvent;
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

public class TaskListNewActivity extends BaseActivity<TaskViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private SmartRefreshLayout refreshLayout;
    private int pageNo = 1;
    private StatusLayoutManager statusLayout;
    private TextView goBuyText;
    private List<TaskNewBean.PageBean.ListBean> taskList;
    private com.zhy.adapter.recyclerview.CommonAdapter<TaskNewBean.PageBean.ListBean> adapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView classNumText;
    private TextView noCompleteText;
    private TextView completedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list_new);
        pageName = "我的作业";
        initHeader();
        setHeadTitle("我的作业");
        initViews();
        // Routes the view model's results to loadSuccess and loadFailure below.
        viewModel.setUiListener(this);
        // Paired with the unregister call in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Must follow initViews, which assigns refreshLayout.
        statusLayout = StatusLayoutHelper.create(refreshLayout, this, this);
        statusLayout.showLoading();
        setupContent();
    }

    private void initViews() {
        classNumText = findViewById(R.id.tv_class_num);
        noCompleteText = findViewById(R.id.tv_no_complete_num);
        completedText = findViewById(R.id.tv_completed_num);
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        recyclerView = findViewById(R.id.recyclerview);
        emptyLayout = findViewById(R.id.ll_empty);
        goBuyText = findViewById(R.id.tv_go_buy);
        // Finishes this screen and then posts KeyedEvent key 0 on the bus. Any subscriber that
        // acts on key 0, such as TaskShowMoreActivity, closes as well.
        goBuyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                org.greenrobot.eventbus.EventBus.getDefault().post(new KeyedEvent(0, null));
            }
        });
    }

    private void setupContent() {
        taskList = new ArrayList<>();
        statusLayout.showLoading();
        loadPage(pageNo);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                pageNo = 1;
                loadPage(pageNo);
                refreshLayout.setEnableLoadMore(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                pageNo++;
                loadPage(pageNo);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<TaskNewBean.PageBean.ListBean>(TaskListNewActivity.this, R.layout.item_activity_task,
                taskList) {

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TaskNewBean.PageBean.ListBean bean, int i) {
                holder.setText(R.id.tv_title, bean.getCoursename());
                // Each row shows updated chapters over all chapters: 3 of 8 reads "已完成3/8".
                holder.setText(R.id.tv_commplete, "已完成" + bean.getChapterupdatecount() + "/" + bean.getChaptercount());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int i) {
                // The numeric course id is turned into a string by concatenation and passed with
                // the course name.
                Navigator.openTaskChapter(TaskListNewActivity.this, taskList.get(i).getId() + "", taskList.get(i).getCoursename());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });
    }

    /**
     * Only the page number is sent, as a string, with no filter.
     */
    private void loadPage(int pageNo) {
        viewModel.loadTaskDataNew(pageNo + "");
    }

    @Override
    public void loadSuccess(int messageSign, Object data) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // 1007 marks the course-list response. Other signs only stop the refresh indicators.
        if (messageSign == 1007) {
            final TaskNewBean bean = (TaskNewBean) data;
            if (bean.getErrCode() == 0) {
                statusLayout.showContent();
                // The three counters are filled from courseCount, chapterCount and finishedCount
                // as returned. They update even when the page list is missing.
                classNumText.setText(bean.getCourseCount() + "");
                noCompleteText.setText(bean.getChapterCount() + "");
                completedText.setText(bean.getFinishedCount() + "");
                // A null page or list keeps the previous rows, shows emptyLayout and skips the
                // adapter update.
                if (bean.getPage() != null && bean.getPage().getList() != null) {
                    if (pageNo == 1) {
                        taskList.clear();
                    }
                    // Page size is fixed at 10 here. A page with 0 to 9 rows counts as the last
                    // one and turns load-more off until the next refresh.
                    if (bean.getPage().getList().size() < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    taskList.addAll(bean.getPage().getList());
                    // emptyLayout depends on the whole accumulated list, so an empty later page
                    // still shows the earlier rows.
                    if (taskList.size() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            } else {
                // A non-zero errCode shows the server message and switches to the error view.
                ToastUtils.showToast(bean.getMsg());
                statusLayout.showError();
            }
        }
    }

    @Override
    public void loadFailure(int messageSign, String error) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only the course-list request switches to the error view on failure.
        if (messageSign == 1007) {
            statusLayout.showError();
        }
    }

    /**
     * All three retry actions reload the current pageNo.
     */
    @Override
    public void onEmptyChildClick(View view) {
        loadPage(pageNo);
    }

    @Override
    public void onErrorChildClick(View view) {
        loadPage(pageNo);
    }

    @Override
    public void onCustomerChildClick(View view) {
        loadPage(pageNo);
    }

    /**
     * Delivered on the main thread because it touches the adapter. Clearing the rows and calling
     * notifyDataSetChanged at once keeps the adapter in step with the emptied list until page 1
     * returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void show(ButtonEvent event) {
        if (event != null) {
            taskList.clear();
            pageNo = 1;
            loadPage(pageNo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the bus subscription started in onCreate.
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
