/*
 * Shows the user's coin transaction records as a paged list with pull-to-refresh and load-more.
 * onCreate sets up the status layout, an adapter over logList and the two refresh listeners. Each
 * request goes through loadCoinsLog to the view model, and the answers come back through
 * loadSuccess or loadFailure tagged with request type 50. pageIndex is shared by all of these:
 * refresh and retry clicks reset it to 1 so that the next success replaces the list, load-more
 * raises it, and a non-zero error code on a later page lowers it again.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.TransactionInfoNewBean;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录界面
 */
public class TransactionInfoNewActivity extends BaseActivity implements SimpleLoadListener,StatusLayoutListener {

    private RecyclerView recyclerView;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Pages are numbered from 1, and page 1 is the only one that clears the list before appending.
     */
    private int pageIndex = 1;
    /**
     * The adapter keeps this same list instance, so loadSuccess clears and fills it in place and
     * then calls notifyDataSetChanged instead of replacing it.
     */
    private List<TransactionInfoNewBean.LogListBean.ListBean> logList;
    private SmartRefreshLayout refreshLayout;

    private CommonAdapter<TransactionInfoNewBean.LogListBean.ListBean> adapter;

    @Override
    public IViewModel getViewModel() {
        return createViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_info_new);
        pageName = "交易记录界面";
        initHeader();
        setHeadTitle("交易记录");

        recyclerView = findViewById(R.id.transaction_ac_recyclerview);
        refreshLayout = findViewById(R.id.reshlayout);
        statusLayoutManager = StatusLayoutHelper.create(refreshLayout, this ,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        statusLayoutManager.showLoading();
        ((MyViewModel) viewModel).setUiListener(this);
        // The UI listener must be set before the first request, or its answer would not reach
        // loadSuccess.
        logList = new ArrayList<>();
        loadCoinsLog(pageIndex);

        adapter = new CommonAdapter<TransactionInfoNewBean.LogListBean.ListBean>(this, R.layout.transaction_info_item_child_item, logList) {
            @Override
            protected void convert(ViewHolder holder, TransactionInfoNewBean.LogListBean.ListBean s, int position) {
                holder.setText(R.id.transaction_info_item_child_item_title_tv,"交易类型："+s.getResourceName());

                TextView textView  = (TextView) holder.getView(R.id.transaction_info_item_child_item_price_tv);
                // A flowflag of 1 is an incoming record, shown with a leading "+" and the accent
                // colour; any other value is outgoing and is shown with "-" in black, before the
                // value as rendered by BigDecimalUtils.parseDecimal.
                if (s.getFlowflag() == 1){// 入操作
                    textView.setText(String.format("+%s", BigDecimalUtils.parseDecimal(s.getCoinvalue() + "").toString()));
                    textView.setTextColor(getResources().getColor(R.color.color_FD5A35));
                }else {// 出操作
                    textView.setText(String.format("-%s", BigDecimalUtils.parseDecimal(s.getCoinvalue() + "").toString()));
                    textView.setTextColor(getResources().getColor(R.color.black));
                }

                holder.setText(R.id.transaction_info_item_child_item_ordernum_tv,String.format("订单号：%s",s.getOrdercode()));
                holder.setText(R.id.transaction_info_item_child_item_date_tv,"交易时间："+s.getCreatetime());
            }
        };

        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Returning to page 1 makes loadSuccess clear the old rows, and load-more is
                // enabled again because a short last page may have turned it off.
                pageIndex = 1;
                loadCoinsLog(pageIndex);
                refreshLayout.setEnableLoadMore(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page is advanced before the request; if the answer carries an error code,
                // loadSuccess steps it back so that the next load-more asks for the same page
                // again.
                pageIndex ++;
                loadCoinsLog(pageIndex);
            }
        });
    }

    private void loadCoinsLog(int pageIndex) {
        ((MyViewModel) viewModel).getCoinsLog(pageIndex + "");
    }

    public MyViewModel createViewModel() {
        return ViewModelFactories.getFactory().getMyViewModel();
    }

    @Override
    public void loadSuccess(int requestType, Object object) {
        // Only answers tagged 50 belong to this screen's log request; other request types are
        // ignored here.
        if (requestType == 50){
            if (object instanceof TransactionInfoNewBean){
                TransactionInfoNewBean bean = (TransactionInfoNewBean) object;
                if (bean.getErrCode() == 0){
                    statusLayoutManager.showContent();
                    if (pageIndex == 1){
                        this.logList.clear();
                    }
                    // A page with fewer than 10 entries is taken as the last one; for example, 7
                    // rows disable load-more until the next refresh.
                    if (bean.getLogList().getList().size() < 10){
                        refreshLayout.setEnableLoadMore(false);
                    }
                    this.logList.addAll(bean.getLogList().getList());
                    // The empty view is chosen from the combined list, so an empty later page does
                    // not hide rows that are already loaded.
                    if (logList.size() <=0){
                        statusLayoutManager.showEmpty();
                    }

                    adapter.notifyDataSetChanged();
                } else if (pageIndex > 1){
                    pageIndex--;
                }
            }
            // Both indicators are finished, because this code does not track whether a refresh or
            // a load-more started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void loadFailure(int requestType, String str) {
        if (requestType == 50){
            // Any failure switches to the error layout, even when a load-more fails while rows are
            // already shown.
            statusLayoutManager.showError();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            ToastUtils.show(str);
        }
    }

    @Override
    public void onEmptyChildClick(View view) {
        // Retry from the empty, error or custom view always restarts from page 1, so the list is
        // rebuilt.
        pageIndex = 1;
        loadCoinsLog(1);
    }

    @Override
    public void onErrorChildClick(View view) {
        pageIndex = 1;
        loadCoinsLog(1);
    }

    @Override
    public void onCustomerChildClick(View view) {
        pageIndex = 1;
        loadCoinsLog(1);
    }

}
