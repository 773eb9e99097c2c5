/*
 * Loads the member's points orders through IntegralViewModel, one page per request, into one list
 * that the adapter shows directly. The refresh and load-more listeners set the page field before
 * each request. loadSuccess reads that field to choose between clearing and appending, and
 * loadFailure steps it back. Only replies tagged 142 are handled. Each row shows name, points,
 * time and picture, and the tracking link appears only on orders with an express number.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingOrderRecordBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IntegralViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单记录
 * <p>
 * The member's points-shop orders, page by page: refresh starts again at page 1, load-more
 * appends the next page, and a page shorter than the page size is the last. A shipped order
 * opens its express tracking.
 */
public class IntegralShoppingOrderRecordFragment extends BaseFragment<IntegralViewModel> implements SimpleLoadListener {

    /**
     * The page last asked for, sent to the server as a string.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyText;
    /**
     * Final and shared with the adapter, so it is only cleared and filled, each time followed by
     * notifyDataSetChanged.
     */
    private final List<IntegralShoppingOrderRecordBean.PageUtilsBean.ListBean> orders = new ArrayList<>();
    private CommonAdapter<IntegralShoppingOrderRecordBean.PageUtilsBean.ListBean> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_shopping_order_record, container, false);
        refreshLayout = view.findViewById(R.id.smartrefreshlayout);
        emptyText = view.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonAdapter<IntegralShoppingOrderRecordBean.PageUtilsBean.ListBean>(getActivity(),
                R.layout.item_integral_shopping_order_record, orders) {
            @Override
            protected void convert(ViewHolder holder, final IntegralShoppingOrderRecordBean.PageUtilsBean.ListBean order, int position) {
                holder.setText(R.id.tv_goods_name, order.getGoodsName());
                holder.setText(R.id.tv_order_score, order.getGoodsIntegral() + "积分");
                holder.setText(R.id.tv_order_time, "兑换时间：" + order.getCreateTime());
                ImageLoader2.loadImage(getActivity(), order.getGoodsImg(), (ImageView) holder.getView(R.id.iv_goods));
                TextView trackText = holder.getView(R.id.tv_track);
                // Rows are recycled, so the hidden link also drops its listener rather than keep
                // the one set for an earlier order.
                if (TextUtils.isEmpty(order.getExpressNum())) {
                    trackText.setVisibility(View.GONE);
                    trackText.setOnClickListener(null);
                } else {
                    trackText.setVisibility(View.VISIBLE);
                    trackText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's own order is captured, so the link opens that order's
                            // express name, number and company.
                            Navigator.openIntegralOrderTrack(getActivity(), order.getExpressName(),
                                    order.getExpressNum(), order.getExpressCom());
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh starts again at page 1 and turns load-more back on after a last page
                // turned it off.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                mViewModel.getIntegralShoppingOrderRecord(page + "");
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page is advanced before the request and loadFailure steps it back. Example:
                // 2 becomes 3, and goes back to 2 on failure.
                page++;
                mViewModel.getIntegralShoppingOrderRecord(page + "");
            }
        });
        mViewModel.setUiListener(this);
        mViewModel.getIntegralShoppingOrderRecord(page + "");
        return view;
    }

    @Override
    public void loadSuccess(int what, Object data) {
        if (what != 142) {
            return;
        }
        // Both are finished because one reply can answer either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        IntegralShoppingOrderRecordBean bean = (IntegralShoppingOrderRecordBean) data;
        // A server error keeps the list as it was and shows the message.
        if (bean.getErrCode() != 0) {
            ToastUtils.show(bean.getMsg());
            return;
        }
        // Clearing only on page 1 makes refresh replace the list and load-more append to it.
        if (page == 1) {
            orders.clear();
        }
        if (bean.getPageUtils() != null && bean.getPageUtils().getList() != null) {
            // A short page ends the list. With a page size of 10, a page of 7 turns load-more off.
            // A full page of 10 leaves it on, and an empty next page then turns it off.
            if (bean.getPageUtils().getList().size() < bean.getPageUtils().getPageSize()) {
                refreshLayout.setEnableLoadMore(false);
            }
            orders.addAll(bean.getPageUtils().getList());
        }
        adapter.notifyDataSetChanged();
        // Decided on the whole list after merging, so an empty later page keeps the rows already
        // shown.
        emptyText.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadFailure(int what, String message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only a failed order page steps back; a failed page 1 stays at 1.
        if (what == 142 && page > 1) {
            page--;
        }
        ToastUtils.show(message);
    }
}
