/*
 * Lists the user's gift card exchange records page by page in a RecyclerView inside a
 * SmartRefreshLayout. Pull-to-refresh clears the list and reloads page 1; load-more advances
 * pageIndex and requests the next pageSize rows. Each reply tagged 109 appends its rows to the
 * shared records list. A page shorter than pageSize turns load-more off, and an empty total shows
 * the empty view. The adapter reads records directly, so notifyDataSetChanged after each append is
 * what redraws the rows.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.GiftCardExchangeRecordBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.GiftCardViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

//兑换记录
public class TalkShowGiftCardExchangeRecordActivity extends BaseActivity<GiftCardViewModel> implements SimpleLoadListener, StatusLayoutListener
{

    private RecyclerView recycler;

    /**
     * Bound directly to records, so changes to the list only appear after notifyDataSetChanged.
     */
    private CommonAdapter<GiftCardExchangeRecordBean.ExchangeListBean.ListBean> adapter;

    private List<GiftCardExchangeRecordBean.ExchangeListBean.ListBean> records;
    private SmartRefreshLayout refreshLayout;

    private StatusLayoutManager statusLayoutManager;

    /**
     * 1-based number of the page most recently requested; reset to 1 on refresh and increased
     * before each load-more.
     */
    private int pageIndex = 1;

    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_talk_show_gift_card_exchange_record);

        pageName = "兑换记录";

        initHeader();

        showCall();

        setHeadTitle("兑换记录");

        viewModel.setUiListener(this);

        initViews();

        loadRecords(pageIndex);

        initAdapter();
    }

    private void initViews()
    {
        recycler = (RecyclerView) findViewById(R.id.recycle);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        recycler.setLayoutManager(new LinearLayoutManager(this));

        // The status views wrap the refresh layout itself, so the loading, empty and error views
        // replace the whole list area.
        statusLayoutManager = StatusLayoutHelper.create(refreshLayout, this, this);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener()
        {
            /**
             * 下拉刷新监听
             */
            @Override
            public void onRefresh(RefreshLayout layout)
            {
                // Clearing before the request makes page 1 replace the old rows rather than add to
                // them.
                records.clear();

                statusLayoutManager.showLoading();

                pageIndex = 1;

                loadRecords(pageIndex);

                // Turns load-more back on, because loadSuccess may have turned it off after a
                // short last page.
                refreshLayout.setEnableLoadMore(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout layout)
            {
                // Increased before the request, so the request asks for the page after the last
                // one loaded.
                pageIndex++;

                loadRecords(pageIndex);
            }
        });
    }

    private void initAdapter()
    {
        records = new ArrayList<>();

        adapter = new CommonAdapter<GiftCardExchangeRecordBean.ExchangeListBean.ListBean>(this, R.layout.fragment_gift_exchange_card_record_item, records)
        {
            @Override
            protected void convert(ViewHolder holder, GiftCardExchangeRecordBean.ExchangeListBean.ListBean bean, int position)
            {
                // Each row shows the member name, the receive order code and a labelled exchange
                // time.
                holder.setText(R.id.tv_name, bean.getVipName());

                holder.setText(R.id.tv_num, bean.getReceiveOrderCode());

                holder.setText(R.id.tv_time, "兑换时间 : " + bean.getReceiveTime());
            }
        };

        recycler.setAdapter(adapter);
    }

    private void loadRecords(int pageIndex)
    {
        // Every load, load-more included, shows the full loading view over the list.
        statusLayoutManager.showLoading();

        // Page and size are sent as strings; the second page asks for "2" and "10".
        viewModel.getGiftCardExchangeRecord(pageIndex + "", pageSize + "");
    }

    @Override
    public void loadSuccess(int requestCode, Object object)
    {
        if (requestCode == 109)
        {
            statusLayoutManager.showContent();

            if (object instanceof GiftCardExchangeRecordBean)
            {
                GiftCardExchangeRecordBean bean = (GiftCardExchangeRecordBean) object;

                this.records.addAll(bean.getExchangeList().getList());

                // A page shorter than pageSize counts as the last one; 7 rows with pageSize 10
                // turn load-more off until the next refresh.
                if (bean.getExchangeList().getList().size() < pageSize)
                {
                    refreshLayout.setEnableLoadMore(false);
                }

                // This checks the collected list, not the page, so an empty later page keeps the
                // earlier rows on screen.
                if (records.size() <= 0)
                {
                    statusLayoutManager.showEmpty();
                }

                adapter.notifyDataSetChanged();
            }

            // Both finish calls run for every 109 reply, so whichever gesture started the load
            // stops its animation.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void loadFailure(int requestCode, String message)
    {
        // The error view appears for a failure with any code; a toast is shown only for record
        // requests.
        statusLayoutManager.showError();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if (requestCode == 109)
        {
            ToastUtils.show(message);
        }
    }


    @Override
    public void onErrorChildClick(View v)
    {

    }

    @Override
    public void onCustomerChildClick(View v)
    {

    }

    @Override
    public void onEmptyChildClick(View v)
    {

    }
}
