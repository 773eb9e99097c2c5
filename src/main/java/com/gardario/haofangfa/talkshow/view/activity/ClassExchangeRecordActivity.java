/*
 * Shows the user's redemption records as a paged list with pull-to-refresh and load-more. The page
 * counter is shared by the refresh listener, the load-more listener and loadSuccess. Refresh
 * clears the list and resets the counter to 1, load-more increments it, and loadSuccess clears on
 * page 1 and appends the returned items. loadSuccess also turns load-more off once a page comes
 * back shorter than the page size. A status layout wrapped around the refresh layout switches
 * between the loading, content, empty and error states.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.DouyinExchangeOrdercodeRecordBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassExchangeRecordActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StatusLayoutManager statusLayoutManager;

    private CommonAdapter<DouyinExchangeOrdercodeRecordBean.DataBean.ListBean> adapter;
    private List<DouyinExchangeOrdercodeRecordBean.DataBean.ListBean> records;
    /**
     * The page number starts at 1 and is sent to the view model as a string. loadSuccess reads it
     * to decide whether to clear the list first.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_exchange_record);
        pageName = "兑换记录";
        initHeader();
        setHeadTitle("兑换记录");
        initViews();
        initAdapter();
        loadPage(page);
        // The status manager wraps the refresh layout and calls back into this activity. The three
        // child-click callbacks at the end of the class are empty.
        statusLayoutManager = StatusLayoutHelper.create(refreshLayout, this, this);
        statusLayoutManager.showLoading();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The list is emptied before page 1 is reloaded. loadSuccess clears it again when
                // the page-1 result arrives.
                records.clear();
                statusLayoutManager.showLoading();
                page = 1;
                loadPage(page);
                // Load-more is turned back on here because an earlier short page may have disabled
                // it.
                refreshLayout.setEnableLoadMore(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request, and the result is appended in
                // loadSuccess.
                page++;
                loadPage(page);
            }
        });
    }

    private void initAdapter() {
        records = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<DouyinExchangeOrdercodeRecordBean.DataBean.ListBean>(this, R.layout.item_activity_class_exchange_record, records) {
            @Override
            protected void convert(ViewHolder holder, DouyinExchangeOrdercodeRecordBean.DataBean.ListBean item, int position) {
                holder.setText(R.id.tv_item_order, "订单号：" + item.getDyOrderNo());
                holder.setText(R.id.tv_item_time, "下单日期：" + item.getCreateTime());
                holder.setText(R.id.tv_item_name, "兑换课程：" + item.getGoodsName());
                TextView textView = holder.getView(R.id.tv_item_statue);
                // Only statuses 0 and 1 set the label. Status 0 shows as submitted in orange and
                // status 1 as redeemed in grey.
                if (item.getStatus() == 0) {
                    textView.setText("已提交");
                    textView.setTextColor(getResources().getColor(R.color.color_fd5a35));
                } else if (item.getStatus() == 1) {
                    textView.setText("已兑换");
                    textView.setTextColor(getResources().getColor(R.color.color_cccccc));
                }
            }
        };
        recyclerView.setAdapter(adapter);

    }

    private void loadPage(int page) {
        // The page is sent as its decimal string, so page 3 becomes "3".
        viewModel.getDouyinExchangeOrdercodeRecord(page + "");
    }

    @Override
    public void loadSuccess(int action, Object object) {
        // Both finish calls run on every result, so whichever indicator is active stops. Content
        // is shown first so that the empty check below can still override it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        statusLayoutManager.showContent();
        if (action == 298) {
            if (object instanceof DouyinExchangeOrdercodeRecordBean) {
                DouyinExchangeOrdercodeRecordBean bean = (DouyinExchangeOrdercodeRecordBean) object;
                List<DouyinExchangeOrdercodeRecordBean.DataBean.ListBean> list = bean.getData().getList();
                // A nonzero error code leaves the list and adapter untouched.
                if (bean.getErrCode() == 0) {
                    if (page == 1) {
                        records.clear();
                    }
                    if (bean == null || bean.getData().getList() == null) {
                        return;
                    }
                    // With a page size of 10, a page of 7 items disables load-more. A page of
                    // exactly 10 keeps it on, so the next pull returns a page of 0 items, which
                    // then disables it.
                    if (bean.getData().getList().size() < bean.getData().getPageSize()) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    records.addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();

                    // The empty state appears only when nothing at all has been accumulated, not
                    // when a later page is empty.
                    if (records.size() <= 0) {
                        statusLayoutManager.showEmpty();
                    }
                }
            }
        }
    }

    @Override
    public void loadFailure(int action, String msg) {
        // A failure on any page, including a load-more, replaces the list with the error state.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        statusLayoutManager.showError();
    }

    @Override
    public void onCustomerChildClick(View customerLayout) {

    }

    @Override
    public void onErrorChildClick(View customerLayout) {
    }

    @Override
    public void onEmptyChildClick(View customerLayout) {
    }
}
