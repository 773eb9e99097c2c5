/*
 * Shows the full course list as a paged two-column grid with pull-to-refresh and load-more. The
 * field page holds the last requested page: refresh and every retry reset it to 1, load-more
 * increments it, and loadPage asks the view model for 10 items of that page. loadSuccess handles
 * reply code 201. It clears the list when page is 1, so a refresh replaces the items rather than
 * appending to them. It then adds the new items and turns off load-more once a page comes back
 * short. The header button is turned into a search icon that opens the search screen.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingClassMoretBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IntegralViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IntegralShoppingClassMoreActivity extends BaseActivity<IntegralViewModel> implements SimpleLoadListener, StatusLayoutListener {
    private StatusLayoutManager statusManager;

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    /**
     * Page number, starting at 1, of the page most recently requested; loadSuccess reads it to
     * decide whether to clear dataList.
     */
    private int page = 1;

    private List<IntegralShoppingClassMoretBean.DataBean.ListBean> dataList ;

    private CommonAdapter<IntegralShoppingClassMoretBean.DataBean.ListBean> classAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_refresh);

        pageName = "更多课程";

        initHeader();
        setHeadTitle("更多课程");
        initViews();
        // statusManager and dataList are created in initRecyclerView on the next line; loadSuccess
        // and loadFailure use both, so they must exist before the first reply is handled.
        loadPage(page);
        initRecyclerView();
        viewModel.setUiListener(this);

    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        callBtn.setVisibility(View.VISIBLE);
        // A text size of 0 hides the button's text, so only the search icon background shows.
        callBtn.setTextSize(0);
        callBtn.setBackgroundResource(R.mipmap.search_black);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh restarts at page 1 and re-enables load-more, which loadSuccess turns off
                // after a short page.
                page = 1;
                loadPage(page);
                refreshLayout.setEnableLoadMore(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The field advances before the request, so loadSuccess sees page greater than 1
                // and appends instead of clearing.
                page++;
                loadPage(page);
            }
        });

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openSearch(IntegralShoppingClassMoreActivity.this, 5);

            }
        });
    }


    private void initRecyclerView(){
        dataList = new ArrayList<>();
        // The status layout wraps refreshLayout and shows the loading view until the first reply.
        statusManager = StatusLayoutHelper.create(refreshLayout, this, this);
        statusManager.showLoadingLayout();

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        classAdapter = new CommonAdapter<IntegralShoppingClassMoretBean.DataBean.ListBean>
                (this,R.layout.item_activity_integral_shopping, dataList) {
            @Override
            protected void convert(ViewHolder holder, IntegralShoppingClassMoretBean.DataBean.ListBean data, int position) {
                ImageView classIconView = holder.getView(R.id.iv_integral_shopping_class_icon);
                ImageView iconView = holder.getView(R.id.iv_integral_shopping_icon);
                classIconView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                ImageLoader2.loadImage(IntegralShoppingClassMoreActivity.this, data.getGoodsImg(), classIconView);
                holder.setText(R.id.tv_integral_shopping_name, data.getGoodsName());
                holder.setText(R.id.tv_integral_shopping_num, data.getGoodsIntegral()+ "积分");

            }
        };

        recyclerView.setAdapter(classAdapter);

        classAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int id = dataList.get(position).getId();
                Navigator.openIntegralDetail(IntegralShoppingClassMoreActivity.this, id + "");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * The parameter shadows the field, but every caller passes the field itself, so the requested
     * page and the field agree; the page size is fixed at 10.
     */
    private void loadPage(int page){
        viewModel.getIntegralShoppingClassMore(10, page);
    }

    @Override
    public void loadSuccess(int what, Object result) {
        // 201: response of the "more courses" page request
        if (what == 201){
            statusManager.showSuccessLayout();
            // Both finish calls run on every reply, whichever gesture started it, so no indicator
            // is left spinning.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (result instanceof  IntegralShoppingClassMoretBean){
                IntegralShoppingClassMoretBean.DataBean data = ((IntegralShoppingClassMoretBean) result).getData();
                if (page == 1){
                    dataList.clear();
                }
                if (data != null && data.getList() != null){

                    // Compares against the pageSize reported in the reply: with pageSize 10 and 7
                    // items returned, load-more is turned off because there is no further page.
                    if (data.getList().size()<data.getPageSize()){
                        refreshLayout.setEnableLoadMore(false);
                    }
                    dataList.addAll(data.getList());
                    classAdapter.notifyDataSetChanged();

                    // When no items have been collected, e.g. page 1 returns an empty list, the
                    // empty view replaces the grid.
                    if (dataList.size()<=0){
                        statusManager.showEmptyLayout();
                    }
                }
            }
        }
    }

    @Override
    public void loadFailure(int what, String error) {
        // The error view's retry goes through onErrorChildClick, which restarts at page 1.
        ToastUtils.showToast(error);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        statusManager.showErrorLayout();
    }

    /**
     * Each status-layout retry restarts from page 1, so its reply clears dataList before adding
     * items.
     */
    @Override
    public void onEmptyChildClick(View view) {
        page = 1;
        loadPage(page);
    }

    @Override
    public void onErrorChildClick(View view) {
        page = 1;
        loadPage(page);
    }

    @Override
    public void onCustomerChildClick(View view) {
        page = 1;
        loadPage(page);
    }
}
