/*
 * Shows the user's orders as cards, each with a status label, discount lines, the order total, a
 * nested list of the goods bought, and actions to copy the order code, cancel or pay. loadOrders
 * fills the list page by page, and cancelOrder marks one order cancelled in place.
 * onBindViewHolder derives the displayed amounts with BigDecimal and builds a ToSuccessAcBean of
 * formatted prices that goes to the PayListener when pay is tapped. Cancel taps go to the
 * ItemPositionClickListener with the order and its position.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.MyOrderBean;
import com.gardario.haofangfa.talkshow.bean.ToSuccessAcBean;
import com.gardario.haofangfa.talkshow.constant.DateFormats;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.listener.PayListener;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.DateUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.holder.OrderListItemHolder;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty and is only cleared and appended, never replaced, so getItemCount never sees
     * null.
     */
    private List<MyOrderBean.OrderListBean.ListBean> orders = new ArrayList<>();
    private ItemPositionClickListener itemClickListener;
    private PayListener payListener;

    public OrderListAdapter(Context context, ItemPositionClickListener clickListener, PayListener payListener) {
        this.context = context;
        this.itemClickListener = clickListener;
        this.payListener = payListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View holder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_list_item, viewGroup, false);
        return new OrderListItemHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        OrderListItemHolder holder = (OrderListItemHolder) viewHolder;
        final MyOrderBean.OrderListBean.ListBean bean = orders.get(position);
        LogUtils2.debug("bean.getOrderstatus() = " +bean.getOrderstatus());
        // Status 1 is awaiting payment and is the only state showing the pay and cancel buttons;
        // 2, 3 and 4 all read as completed and show the paid total; 5 is cancelled and 6 refunded,
        // both with no total and no buttons.
        if (bean.getOrderstatus() == 1) {
            holder.getPayStatusTv().setText("待支付");
            holder.getPayStatusTv().setTextColor(context.getResources().getColor(R.color.color_FD5A35));
            holder.getPayNowTv().setVisibility(View.VISIBLE);
            holder.getCancelOrderTv().setVisibility(View.VISIBLE);
            holder.getTotalTv().setVisibility(View.GONE);
        } else if (bean.getOrderstatus() == 4 || bean.getOrderstatus() == 3 || bean.getOrderstatus() == 2) {
            holder.getPayStatusTv().setTextColor(context.getResources().getColor(R.color.color_cccccc));
            holder.getPayStatusTv().setText("已完成");
            holder.getPayNowTv().setVisibility(View.GONE);
            holder.getCancelOrderTv().setVisibility(View.GONE);
            holder.getTotalTv().setVisibility(View.VISIBLE);
        }else if(bean.getOrderstatus() == 5){
            //已取消
            holder.getPayStatusTv().setTextColor(context.getResources().getColor(R.color.color_cccccc));
            holder.getPayStatusTv().setText("已取消");
            holder.getPayNowTv().setVisibility(View.GONE);
            holder.getCancelOrderTv().setVisibility(View.GONE);
            holder.getTotalTv().setVisibility(View.GONE);
        } else if(bean.getOrderstatus() == 6){
            holder.getPayStatusTv().setTextColor(context.getResources().getColor(R.color.color_cccccc));
            holder.getPayStatusTv().setText("已退款");
            holder.getPayNowTv().setVisibility(View.GONE);
            holder.getCancelOrderTv().setVisibility(View.GONE);
            holder.getTotalTv().setVisibility(View.GONE);
        }

        // The course-price deduction line shows only for a positive amount; zero or negative hides
        // both label and value.
        if (bean.getCutCoursePrice() <= 0) {
            holder.getDeductionNameTv().setVisibility(View.GONE);
            holder.getDeductionPriceTv().setVisibility(View.GONE);
        } else {
            holder.getDeductionNameTv().setVisibility(View.VISIBLE);
            holder.getDeductionPriceTv().setVisibility(View.VISIBLE);
            holder.getDeductionPriceTv().setText("-¥" + bean.getCutCoursePrice());
        }

        // The chapter-card line follows the same rule: it shows only when the count is positive.
        if (bean.getChapterCard() <= 0) {
            holder.getKeyNameTv().setVisibility(View.GONE);
            holder.getKeyNumTv().setVisibility(View.GONE);
        } else {
            holder.getKeyNameTv().setVisibility(View.VISIBLE);
            holder.getKeyNumTv().setVisibility(View.VISIBLE);
            holder.getKeyNumTv().setText("-" + bean.getChapterCard());
        }

        holder.getCopyTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the order code to the clipboard and confirms with a toast.
                KeyboardUtils.copyText(context, bean.getOrdercode());
                ToastUtils.show("复制成功");
            }
        });

        final ToSuccessAcBean successBean = new ToSuccessAcBean();
        // spendcoin is turned into text with %s and parsed back into a BigDecimal for display.
        final BigDecimal coinsPrice = BigDecimalUtils.parseDecimal(String.format("%s", bean.getSpendcoin()));
        holder.getCoinsPriceTv().setText("-¥" + coinsPrice.toString());
        // successBean collects the same formatted strings shown on the card, so the pay callback
        // can pass them on.
        successBean.setCoinsPrice("-¥" + coinsPrice.toString());

        MathContext mc = new MathContext(2, RoundingMode.HALF_DOWN);

        //商品列表各种优惠取优惠券和活动

        List<MyOrderBean.OrderListBean.ListBean.GoodsOrderRelationListBean> mlist = bean.getGoodsOrderRelationList();

        // Coupon and activity discounts are stored per item, so both are summed over the order's
        // goods; the goods list must not be null, or the loop throws NullPointerException.
        BigDecimal allMoney = new BigDecimal("0.0");
        BigDecimal activityCash = new BigDecimal("0.0");

        for (MyOrderBean.OrderListBean.ListBean.GoodsOrderRelationListBean goods : mlist) {
            allMoney = BigDecimalUtils.add(allMoney, BigDecimalUtils.parseDecimal("" + goods.getCouponscash()));
            activityCash = BigDecimalUtils.add(activityCash, BigDecimalUtils.parseDecimal("" + goods.getActivitycash()));
        }

        // Sums are rounded to one decimal place with HALF_UP, e.g. coupons of 1.25 and 2.00 sum to
        // 3.25 and display as -¥3.3.
        BigDecimal couponCash = allMoney.setScale(1, BigDecimal.ROUND_HALF_UP);
        BigDecimal activity = activityCash.setScale(1, BigDecimal.ROUND_HALF_UP);

        holder.getCouponPriceTv().setText(String.format("-¥%s", couponCash.toString()));
        successBean.setCouponPrice(String.format("-¥%s", couponCash.toString()));
        holder.getActivityTv().setText("满减活动");
        holder.getActivityPriceTv().setText(String.format("-¥%s", activity.toString()));
        // orderamount is the order total used by the price line, the paid line and the pay button
        // alike.
        BigDecimal orderamount = BigDecimalUtils.parseDecimal("" + bean.getOrderamount());
        //应付总额
        holder.getPriceTv().setText(String.format("%s", orderamount.toString()));
        holder.getTotalTv().setText(String.format("%s", "实付：¥" + orderamount.toString()));
        successBean.setTotalPrice(String.format("¥%s", orderamount.toString()));

        // The pay button text is set only for orders awaiting payment, the one status where that
        // button is visible.
        if (bean.getOrderstatus() == 1) holder.getPayNowTv().setText("立即支付 ¥" + orderamount.toString());

        // A new nested adapter and layout manager are attached on every bind, so the inner list
        // shows this order's goods even on a recycled holder.
        GoodsOrderAdapter adapter = new GoodsOrderAdapter(context);
        adapter.setGoodsList(bean.getGoodsOrderRelationList());
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.getRecyclerView().setLayoutManager(manager);
        holder.getRecyclerView().setAdapter(adapter);

        holder.getOrderNumTv().setText(String.format("订单号：%s", bean.getOrdercode()));
        // ordertime is parsed and re-rendered in DateFormats.dateFormat.
        holder.getOrderDateTv().setText(String.format("下单日期：%s", DateUtils.formatTime(DateUtils.parseTime(bean.getOrdertime()), DateFormats.dateFormat)));

        holder.getCancelOrderTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only notifies the listener; the row changes after cancelOrder is called
                // with the order code.
                itemClickListener.itemOnclick(bean, position);
            }
        });
        holder.getPayNowTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pay passes the collected price strings and the order code; the adapter itself
                // changes no state.
                payListener.pay(successBean, bean.getOrdercode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Marks the first order with a matching code as status 5 and redraws just that row, which then
     * binds as cancelled; an unknown code changes nothing. Every order's code must be non-null for
     * equals to be called on it.
     */
    public void cancelOrder(String orderCode) {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrdercode().equals(orderCode)) {
                orders.get(i).setOrderstatus(5);
                this.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Page 1 replaces the current orders and any later page appends, so pages must arrive in
     * order; the raw List must hold ListBean items, and a wrong element type fails only when its
     * row is bound.
     */
    public void loadOrders(int page, List list) {
        if (page == 1) orders.clear();
        orders.addAll(list);
        LogUtils2.debug("mList = " + orders.size());
        this.notifyDataSetChanged();
    }
}
