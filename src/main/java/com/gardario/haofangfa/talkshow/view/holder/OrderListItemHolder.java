/*
 * Holds one order row of a RecyclerView list and hands out its child views on demand. Each getter
 * looks up its view by resource id inside the row the first time it is called, then keeps that
 * view in a field. An adapter that rebinds a recycled row therefore reuses the same references
 * instead of searching the view tree again. The getters share only the row view set in the
 * constructor and do not depend on each other, so they may be called in any order.
 */
package com.gardario.haofangfa.talkshow.view.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

public class OrderListItemHolder extends RecyclerView.ViewHolder {

    /**
     * Set to the same view passed to super. Every getter searches inside it, so it must be the
     * inflated order row layout.
     */
    protected View itemView;
    //订单编号
    private TextView orderNumTv;
    //下单日期
    private TextView orderDateTv;
    //免费享会券优惠金额
    private TextView couponPriceTv;
    //免费享灵豆优惠金额
    private TextView coinsPriceTv;
    //活动学习
    private TextView activityTv;
    //支付的金额
    private TextView activityPriceTv;
    //支付状态
    private TextView payStatusTv;
    //取消订单
    private TextView cancelOrderTv;
    //支付
    private TextView payNowTv;
    //课程，大律派，扣除
    private RecyclerView recyclerView;

    private TextView deductionNameTv;
    private TextView deductionPriceTv;

    //密钥名称
    private TextView keyNameTv;
    //密钥阿拉伯数字
    private TextView keyNumTv;
    //复制
    private TextView copyTv;
    //价格
    private TextView priceTv;


    //合计：实际支付、实际支付会券、实际支付灵豆
    private TextView totalTv;

    /**
     * No lookups happen here; each view is found by its getter the first time it is asked for, so
     * creating a holder costs no view search.
     */
    public OrderListItemHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public TextView getTotalTv() {
        // A null field means the view has not been looked up yet. If the layout has no view with
        // this id, findViewById returns null, the field stays null, and the search repeats on
        // every call.
        if (totalTv == null) {
            // The cast throws ClassCastException if the view under this id is not a TextView. The
            // same holds for every getter below with its own declared type.
            totalTv = (TextView) itemView.findViewById(R.id.order_list_item_total_tv);
        }
        return totalTv;
    }

    public TextView getOrderNumTv() {
        if (orderNumTv == null) {
            orderNumTv = (TextView) itemView.findViewById(R.id.order_list_item_ordernum_tv);
        }
        return orderNumTv;
    }

    public TextView getOrderDateTv() {
        if (orderDateTv == null) {
            orderDateTv = (TextView) itemView.findViewById(R.id.order_list_item_orderdate_tv);
        }
        return orderDateTv;
    }

    public TextView getCoinsPriceTv() {
        if (coinsPriceTv == null) {
            coinsPriceTv = (TextView) itemView.findViewById(R.id.order_list_item_coins_price_tv);
        }
        return coinsPriceTv;
    }

    public TextView getCouponPriceTv() {
        if (couponPriceTv == null) {
            couponPriceTv = (TextView) itemView.findViewById(R.id.order_list_item_coupon_price_tv);
        }
        return couponPriceTv;
    }

    public TextView getActivityTv() {
        if (activityTv == null) {
            activityTv = (TextView) itemView.findViewById(R.id.order_list_item_activity_tv);
        }
        return activityTv;
    }

    public TextView getActivityPriceTv() {
        if (activityPriceTv == null) {
            activityPriceTv = (TextView) itemView.findViewById(R.id.order_list_item_activity_price_tv);
        }
        return activityPriceTv;
    }

    public TextView getPayStatusTv() {
        if (payStatusTv == null) {
            payStatusTv = (TextView) itemView.findViewById(R.id.order_list_item_pay_status_tv);
        }
        return payStatusTv;
    }

    public TextView getCancelOrderTv() {
        if (cancelOrderTv == null) {
            cancelOrderTv = (TextView) itemView.findViewById(R.id.order_list_item_cancel_order_tv);
        }
        return cancelOrderTv;
    }

    public TextView getPayNowTv() {
        if (payNowTv == null) {
            payNowTv = (TextView) itemView.findViewById(R.id.order_list_item_pay_now);
        }
        return payNowTv;
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            // The cast requires order_list_item_recyclerview to be declared as a RecyclerView in
            // the row layout, so a nested list can be bound into each order row.
            recyclerView = (RecyclerView) itemView.findViewById(R.id.order_list_item_recyclerview);
        }
        return recyclerView;
    }

    public TextView getDeductionNameTv() {
        if (deductionNameTv == null) {
            deductionNameTv = (TextView) itemView.findViewById(R.id.order_list_item_deduction_name_tv);
        }
        return deductionNameTv;
    }

    public TextView getDeductionPriceTv() {
        if (deductionPriceTv == null) {
            deductionPriceTv = (TextView) itemView.findViewById(R.id.order_list_item_deduction_price_tv);
        }
        return deductionPriceTv;
    }


    public TextView getKeyNameTv() {
        if (keyNameTv == null) {
            keyNameTv = (TextView) itemView.findViewById(R.id.order_list_item_key_name_tv);
        }
        return keyNameTv;
    }

    public TextView getKeyNumTv() {
        if (keyNumTv == null) {
            keyNumTv = (TextView) itemView.findViewById(R.id.order_list_item_key_num_tv);
        }
        return keyNumTv;
    }

    public TextView getCopyTv() {
        if (copyTv == null) {
            // Unlike the other lookups, this getter and getPriceTv use the short ids tv_copy and
            // tv_price. Those ids must exist in the order row layout for these getters to return a
            // view.
            copyTv = (TextView) itemView.findViewById(R.id.tv_copy);
        }
        return copyTv;
    }

    public TextView getPriceTv() {
        if (priceTv == null) {
            priceTv = (TextView) itemView.findViewById(R.id.tv_price);
        }
        return priceTv;
    }
}
