/*
 * Shows an order's coupons in a list with one checkbox per row and lets the user pick at most one
 * coupon before confirming. The constructor copies the order's coupon list and builds the list
 * once. The adapter's bind step and the row click handler share initialIndex, currentIndex and
 * selectedCoupon, which together record which row is ticked. The hint text shows the chosen
 * coupon's cost. The confirm button hands the chosen coupon to the callback as JSON, or an empty
 * string when none is chosen, and then closes the popup.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.OrderBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponPopup extends BasePopupWindow{

    private ImageView closeIcon;
    private TextView userText, sureText, noCouponText;
    private RecyclerView couponList;
    private com.zhy.adapter.recyclerview.CommonAdapter<OrderBean.CouponsList> couponAdapter;
    private Context context;
    private CouponCallback callback;
    private RelativeLayout rootLayout;
    private OrderBean order;
    /**
     * Row last tapped. It is reported to the callback on confirm, and the next tap compares
     * against it to decide between toggling and switching.
     */
    private int currentIndex;
    /**
     * Row that bind forces to ticked; -1 means none. It starts as the caller's preselection, and
     * the click handlers keep it in step with the current choice.
     */
    private int initialIndex;
    /**
     * Coupon that confirm serializes; null means no coupon.
     */
    private OrderBean.CouponsList selectedCoupon;
    private Map<Integer,String> costHints = new HashMap<>();
    private List<OrderBean.CouponsList> coupons;
    private boolean autoSelect = true;

    public CouponPopup(Context context, OrderBean order, int initialIndex, CouponCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.order = order;
        this.currentIndex = initialIndex;
        this.initialIndex = initialIndex;
        // Goes into a new list object; addAll copies references, so the coupon objects and their
        // select flags are shared with the order.
        coupons = new ArrayList<>();
        coupons.addAll(order.getCouponsList());
        refreshCoupons();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_coupon_pop_layout;
    }

    /**
     * Builds the list only when there is at least one coupon; with an empty list nothing is bound.
     * With initialIndex >= 0 that coupon is preselected and its cost shown in the hint; -1 hides
     * the hint.
     */
    protected void refreshCoupons() {
        if (coupons.size() > 0) {
            if (initialIndex >= 0) {
                selectedCoupon = coupons.get(initialIndex);
            }
            if (initialIndex == -1) {
                userText.setVisibility(View.GONE);
            } else {
                userText.setText(Html.fromHtml("默认选中推荐优惠，使用优惠券1张，共抵扣 "+"<font color='#F95119'>" + "¥" + coupons.get(initialIndex).getCost()+"</font>"));
            }

            couponList.setLayoutManager(new LinearLayoutManager(context));
            couponAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<OrderBean.CouponsList>(context, R.layout.coupon_item, coupons) {
                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, OrderBean.CouponsList coupon, int position) {
                    // Ticks the preselected row during bind. This step only ever sets the flag, so
                    // clearing rows is left to the click handlers, which also move initialIndex so
                    // bind cannot re-tick an old choice.
                    if (initialIndex == position) {
                        coupon.setSelect(true);
                    }
                    // ftype 0 gets the plain deduction label. Any other value is shown as a spend
                    // threshold, e.g. ftype 100 shows as 满100可用.
                    holder.setText(R.id.coupon_item_type, coupon.getFtype() == 0 ? "抵扣券" : "满" + coupon.getFtype() + "可用");
                    holder.setText(R.id.coupon_item_money, "" + coupon.getCost());
                    // A null title falls back to a fixed label.
                    holder.setText(R.id.coupon_item_type_name, coupon.getTitle() == null ? "全场可用" : coupon.getTitle());
                    holder.getView(R.id.coupon_item_status_tv).setVisibility(View.GONE);
                    holder.getView(R.id.coupon_item_coupon_ll).setBackgroundResource(R.mipmap.deduction_coupon_icon);
                    holder.getView(R.id.ll_coupon_share).setVisibility(View.GONE);
                    holder.getView(R.id.coupon_item_time).setVisibility(View.GONE);
                    CheckBox ch = holder.getView(R.id.checkbox_pop_conins);
                    ch.setVisibility(View.VISIBLE);
                    if (coupon.isSelect()) {
                        ch.setChecked(true);
                    }else{
                        ch.setChecked(false);
                    }
                    // Set again on each bind; each time it replaces the previous listener with the
                    // same action.
                    noCouponText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears every row and resets initialIndex so bind does not tick the
                            // preselected row again; currentIndex is left unchanged.
                            userText.setVisibility(View.GONE);
                            selectedCoupon = null;
                            initialIndex = -1;
                            for (int i = 0; i < coupons.size(); i++) {
                                coupons.get(i).setSelect(false);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            couponList.setAdapter(couponAdapter);
            couponAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Tapping the row that was last tapped toggles it; tapping another row clears
                    // all rows and ticks only that one. Example: with row 0 ticked, tapping row 2
                    // ticks row 2 and sets currentIndex, initialIndex and selectedCoupon to it.
                    // Tapping row 2 again unticks it, hides the hint, sets initialIndex to -1 and
                    // sets selectedCoupon to null.
                    OrderBean.CouponsList coupon = coupons.get(position);
                    if (currentIndex == position) {
                        if (coupon.isSelect()) {
                            coupon.setSelect(false);
                        } else {
                            coupon.setSelect(true);
                           }
                    }else{
                        for (int i = 0; i < coupons.size(); i++) {
                            coupons.get(i).setSelect(false);
                        }
                        coupon.setSelect(true);
                        initialIndex = -1;
                    }
                    currentIndex = position;
                    if (coupon.isSelect()) {
                        userText.setVisibility(View.VISIBLE);
                        initialIndex = position;
                        selectedCoupon = coupon;
                    } else {
                        userText.setVisibility(View.GONE);
                        initialIndex = -1;
                        selectedCoupon = null;
                    }
                    // The hint text is built from the cost of the row at currentIndex, the row
                    // just tapped.
                    userText.setText(Html.fromHtml("默认选中推荐优惠，使用优惠券1张，共抵扣 "+"<font color='#F95119'>"+"¥"+coupons.get(currentIndex).getCost()+"</font>"));
                    couponAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }

    @Override
    protected void setListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {dismiss();}
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the button does nothing and the popup stays open.
                if (callback != null) {
                    Gson gson = new Gson();
                    if (selectedCoupon != null) {
                        String json = gson.toJson(selectedCoupon);
                        callback.onCouponSelected(json, currentIndex);
                    } else {
                        // An empty string tells the callback that no coupon is chosen; the index
                        // passed is still the last tapped row.
                        callback.onCouponSelected("", currentIndex);
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void findViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.layout_root);
        closeIcon = (ImageView) view.findViewById(R.id.iv_pop_order_coupon_close);
        userText = (TextView) view.findViewById(R.id.tv_pop_order_coupon_user);
        couponList = (RecyclerView) view.findViewById(R.id.recycle_pop_order_coupon);
        sureText = (TextView) view.findViewById(R.id.tv_pop_order_coupon_sure);
        noCouponText = (TextView) view.findViewById(R.id.tv_pop_order_no_coupon);
    }

    public interface CouponCallback {
        void onCouponSelected(String coupon, int position);
    }
}
