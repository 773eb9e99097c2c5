/*
 * Shows showcased works in a two-column staggered grid, paged from MyViewModel, and opens a detail
 * screen for a tapped item. The first page is requested in onCreate before the status layout and
 * adapter are built. Replies reach loadSuccess with message sign 188 and are added to showList,
 * the adapter's backing list. pageNo is shared by refresh, load-more and loadFailure, which steps
 * it back after a failed later page. The screen also closes itself when a KeyedEvent with key 0
 * arrives on the bus, as posted by TaskListNewActivity's empty-state button.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.TaskShowInfoBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.KeyedEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class TaskShowMoreActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int pageNo = 1;
    private StatusLayoutManager statusLayout;
    private List<TaskShowInfoBean.GoodWorkListBean.ListBean> showList;
    private com.zhy.adapter.recyclerview.CommonAdapter<TaskShowInfoBean.GoodWorkListBean.ListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_show_more);
        pageName = "优秀成果展示";
        initHeader();
        setHeadTitle("优秀成果展示");
        // Registered for tabSelect and unregistered in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initViews();
        loadPage(pageNo);
        setupContent();
        // Results for every request, including the one sent above, come back through loadSuccess
        // and loadFailure on this listener.
        viewModel.setUiListener(this);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        recyclerView = findViewById(R.id.recycle);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh restarts at page 1 so loadSuccess replaces the rows, and it turns
                // load-more back on.
                pageNo = 1;
                loadPage(pageNo);
                refreshLayout.setEnableLoadMore(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Raised before the request. loadFailure lowers it again if this page fails.
                pageNo++;
                loadPage(pageNo);
            }
        });
    }

    private void loadPage(int pageNo) {
        // The first and third arguments are fixed at "1" and an empty string; only the page number
        // changes.
        viewModel.getTalkShowDetail("1", pageNo + "","");
    }

    private void setupContent() {
        statusLayout = StatusLayoutHelper.create(refreshLayout, this, this);
        statusLayout.showLoading();

        showList = new ArrayList<>();

        // Two vertical columns, with each tile's height set in convert, give the staggered layout.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<TaskShowInfoBean.GoodWorkListBean.ListBean>(TaskShowMoreActivity.this, R.layout.fragment_task_show_item, showList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TaskShowInfoBean.GoodWorkListBean.ListBean bean, int i) {
                holder.setText(R.id.tv_item_task_show_content, bean.getTitle());
                holder.setText(R.id.tv_item_task_show_name, bean.getUsername());
                // The like count is formatted through CountFormatUtils before display.
                holder.setText(R.id.tv_item_task_show_num, CountFormatUtils.formatCount(bean.getGreateNum()) + "");
                ImageView statusIv = holder.getView(R.id.iv_item_task_show_love);
                // An isGreat value of "0" shows the task_show_love_p icon, and any other value
                // shows task_show_love.
                if (bean.getIsGreat().equals("0")) {
                    statusIv.setImageResource(R.mipmap.task_show_love_p);
                } else {
                    statusIv.setImageResource(R.mipmap.task_show_love);
                }
                // Type 1 hides the play overlay, and every other type shows it.
                if (bean.getType() == 1) {
                    holder.getView(R.id.iv_item_task_show_play).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_item_task_show_play).setVisibility(View.VISIBLE);
                }
                ImageView iconView = holder.getView(R.id.iv_item_task_show_icon);
                ImageView iconEx = holder.getView(R.id.iv_item_task_show_icon_ex);
                String imageUrl = bean.getImages();
                // Only iconEx shows the picture. iconView is hidden on every bind.
                iconView.setVisibility(View.GONE);
                iconEx.setVisibility(View.VISIBLE);
                if (imageUrl != null) {
                    // The images value may hold several URLs separated by ";", and only the first
                    // is loaded: "a.jpg;b.jpg" loads a.jpg.
                    if (bean.getImages().contains(";")) {
                        String[] urls = imageUrl.split(";");
                        ImageLoader2.loadNetworkImageWhite(mContext, urls[0], iconEx);
                    } else {
                        ImageLoader2.loadNetworkImageWhite(mContext, imageUrl, iconEx);
                    }
                }
                // Portrait images (height greater than width) get a 252dp tile, and all others,
                // square ones included, get 90dp. The height is set on every bind because a
                // recycled holder keeps the previous one.
                if (bean.getImageHeight() > bean.getImageWidth()) { // 纵向
                    ViewGroup.LayoutParams params = iconEx.getLayoutParams();
                    params.height = DensityUtils.dp2px(252.0F);
                    iconEx.setLayoutParams(params);
                } else { // 横向
                    ViewGroup.LayoutParams params = iconEx.getLayoutParams();
                    params.height = DensityUtils.dp2px(90.0F);
                    iconEx.setLayoutParams(params);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int i) {
                // The whole row is turned into JSON and passed as a string to the detail screen.
                String gsonItems = GsonUtils.toJson(showList.get(i));
                Navigator.openTaskShowDetail(TaskShowMoreActivity.this, gsonItems);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });
    }


    /**
     * The retry views do nothing on this screen; a new load comes only from refresh or load-more.
     */
    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    @Override
    public void loadSuccess(int messageSign, Object data) {
        // The indicators are stopped and the content view is shown for every sign, before the
        // check below.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        statusLayout.showContent();
        if (messageSign == 188) {
            TaskShowInfoBean bean = null;
            // Data of any other type leaves bean null, so the block below is skipped.
            if (data instanceof TaskShowInfoBean){
                bean = (TaskShowInfoBean) data;
            }
            // A non-zero errCode leaves the current rows and view state unchanged.
            if (bean != null && bean.getErrCode() == 0) {
                if (pageNo == 1) {
                    showList.clear();
                }
                if (bean != null && bean.getGoodWorkList().getList() != null) {
                    // 判断是否还有更多数据
                    if (bean.getGoodWorkList().getList().size() < bean.getGoodWorkList().getPageSize()) {
                        refreshLayout.setEnableLoadMore(false);
                    }

                    // An empty page adds nothing but has already turned load-more off above, since
                    // 0 is below pageSize.
                    if (bean.getGoodWorkList().getList().size() > 0) {
                        showList.addAll(bean.getGoodWorkList().getList());
                        adapter.notifyDataSetChanged();
                    }
                    // The empty view appears only when no rows have built up across all pages.
                    if (showList.size() <= 0) {
                        statusLayout.showEmpty();
                    }
                }
            }
        }
    }

    @Override
    public void loadFailure(int messageSign, String error) {
        // There is no messageSign check, so every failure shows a toast. The error view only
        // shows when no rows are displayed.
        ToastUtils.showToast(error);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed later page steps pageNo back, so the next load-more asks for the same page
        // again. Failing on page 3 leaves pageNo at 2, and load-more raises it back to 3.
        if (pageNo > 1) {
            pageNo--;
        }
        if (showList.isEmpty()) {
            statusLayout.showError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabSelect(KeyedEvent event) {
        // Key 0 closes this screen; other keys are ignored.
        if (event.getKey() == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the bus subscription made in onCreate.
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
