/*
 * Shows a paged list of entries fetched through the view model ten rows at a time, with
 * pull-to-refresh and load-more from a SmartRefreshLayout that a status layout wraps. pageNum is
 * shared state: refresh and the retry clicks reset it to 1, load-more increments it, and
 * loadSuccess reads it to decide whether to clear the list before appending. Responses with
 * request code 336 fill dataList, which the adapter renders directly. A page shorter than the
 * reported page size turns load-more off until the next refresh or retry.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.AnswerToChannelNumListBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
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

public class AnswerToChannelNumListActivity  extends BaseActivity<TaskViewModel> implements SimpleLoadListener, StatusLayoutListener {

    /**
     * Wraps refreshLayout so that the loading, success, empty and error views can replace it; it
     * is created in onCreate after initRefresh has found the layout.
     */
    private StatusLayoutManager statusLayoutManager;
    private int pageNum=1;
    private RecyclerView recyclerView;
    private List<AnswerToChannelNumListBean.DataBean.ListBean> dataList;
    private CommonAdapter<AnswerToChannelNumListBean.DataBean.ListBean> adapter;
    private SmartRefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class_list);
        initHeader();
        setHeadTitle("挑战次数");
        initRefresh();
        statusLayoutManager = StatusLayoutHelper.create(refreshLayout, this, this);
        loadPage(pageNum);
        initRecyclerView();
        viewModel.setUiListener(this);
    }

    private void initRefresh() {
        recyclerView = findViewById(R.id.recycle_live_list);
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener(){

            @Override
            public void onRefresh(RefreshLayout layout) {
                // Clearing here empties the backing list before page 1 arrives, and loadSuccess
                // clears it again for page 1, so the list holds only fresh rows.
                dataList.clear();
                statusLayoutManager.showLoadingLayout();
                pageNum = 1;
                loadPage(pageNum);
                // A short page may have disabled load-more earlier, so a refresh turns it back on.
                refreshLayout.setEnableLoadMore(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is advanced before the request so that loadSuccess sees a value above 1
                // and appends rather than clears.
                pageNum++;
                loadPage(pageNum);
            }
        });
    }

    private void loadPage(int num)
    {
        // The page number and page size are sent as strings, and the size is fixed at "10".
        viewModel.getAnswerChannelNumList(num+"","10");
        statusLayoutManager.showLoadingLayout();
    }

    private void initRecyclerView() {
        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CommonAdapter<AnswerToChannelNumListBean.DataBean.ListBean>(this, R.layout.activity_answer_integral_list_item,dataList) {
            @Override
            protected void convert(ViewHolder holder, AnswerToChannelNumListBean.DataBean.ListBean item, int position) {
                holder.setText(R.id.tv_title,item.getRemark());
                holder.setText(R.id.tv_time,item.getCreateTime());
                // Positive amounts get a leading plus sign and others print as they are: 5 shows
                // "+5", -3 shows "-3" and 0 shows "0".
                holder.setText(R.id.tv_num,item.getNum()>0?"+"+item.getNum():item.getNum()+"");

            }
        };
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void loadSuccess(int requestCode, Object result) {
        if (requestCode==336)
        {
            statusLayoutManager.showSuccessLayout();
            // Both finish calls run on every success, so whichever gesture started the request
            // stops its spinner.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (result instanceof AnswerToChannelNumListBean)
            {
                AnswerToChannelNumListBean bean = (AnswerToChannelNumListBean) result;
                AnswerToChannelNumListBean.DataBean dataBean = bean.getData();
                if (pageNum==1)
                    dataList.clear();
                // When the data or its list is null, nothing is appended and the success layout
                // stays shown.
                if(dataBean!=null&&dataBean.getList()!=null)
                {
                    // Here setEnableLoadMore(false) is called only for a page with fewer rows than
                    // the reported page size, e.g. 7 rows with pageSize 10.
                    if (dataBean.getList().size() < dataBean.getPageSize()){
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // For example, page 2 with 10 rows after page 1's 10 rows leaves 20 rows, and
                    // load-more stays on because 10 is not below a page size of 10.
                    dataList.addAll(dataBean.getList());
                    adapter.notifyDataSetChanged();
                    // This check is reached only when the list was non-null, so an empty first
                    // page shows the empty layout.
                    if (dataList.size() <= 0) {
                        statusLayoutManager.showEmptyLayout();
                    }
                }




            }

        }
    }

    @Override
    public void loadFailure(int requestCode, String msg) {
        // Every failure, whatever its request code, switches to the error layout.
        statusLayoutManager.showErrorLayout();
        ToastUtils.show(msg);
    }

    @Override
    public void onEmptyChildClick(View view) {
        // Retry clicks restart from page 1 and re-enable load-more, like pull-to-refresh, but they
        // leave the clearing of dataList to loadSuccess.
        pageNum = 1;
        refreshLayout.setEnableLoadMore(true);
        loadPage(1);
    }

    @Override
    public void onErrorChildClick(View view) {

        pageNum = 1;
        refreshLayout.setEnableLoadMore(true);
        loadPage(1);
    }

    @Override
    public void onCustomerChildClick(View view) {
        pageNum = 1;
        refreshLayout.setEnableLoadMore(true);
        loadPage(1);
    }


}
