/*
 * Shows one page of coupons in a RecyclerView, with every row drawn in the single state passed to
 * updateCoupons. onBindViewHolder fills the amount, time, title and spend threshold from the bean
 * at that position. It then picks colours, backgrounds and the status label from couponState, and
 * shows or hides a share area from each bean's give flag. Clicks go out through ItemClickListener:
 * a usable coupon's status button sends the constant 2, and the share area sends the bean itself.
 * No rows appear until updateCoupons supplies data, because getItemCount returns zero while coupon
 * is null.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CouponBean;
import com.gardario.haofangfa.talkshow.listener.ItemClickListener;
import com.gardario.haofangfa.talkshow.view.holder.CouponHolder;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the whole response, and rows are read from its result list by position. It stays null
     * until updateCoupons is called.
     */
    private CouponBean coupon;
    private Context context;
    /**
     * One state shared by every row. Any value other than 1 or 2, including the initial -1, falls
     * to the expired styling in onBindViewHolder.
     */
    private int couponState = -1;//-1,为没数据，0:过期；1：已使用；2：未使用
    public CouponAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Gets two kinds of call: an int 2 from the status button and a ResultListBean from the share
     * area.
     */
    private ItemClickListener listener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item, parent, false);
        return new CouponHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponHolder imageViewHolder = (CouponHolder) holder;
        CouponBean.ResultListBean bean = coupon.getResultList().get(position);
        // An ftype of 0 means no minimum spend and shows the plain deduction label. Any other
        // value goes into the label as the threshold, e.g. ftype 100 shows "满100可用".
        if (bean.getFtype() == 0) {
            imageViewHolder.getType().setText("抵扣券");
        } else {
            imageViewHolder.getType().setText("满" + bean.getFtype() + "可用");
        }
        // The amount is formatted with %d, as a whole number with no currency sign or decimal
        // part.
        imageViewHolder.getMoney().setText(String.format("%d", bean.getCost()));
        imageViewHolder.getTime().setText(bean.getTime());
        // Only a null title falls back to the all-site text; an empty title is shown as it is.
        imageViewHolder.getTypeName().setText(bean.getTitle() == null ? "全场可用" : bean.getTitle());
        // State 2 (usable) gets the highlighted colours and the "use now" label. Each bean's
        // colour type then picks one of two card skins.
        if (couponState == 2) {
            imageViewHolder.getMoney().setTextColor(context.getResources().getColor(R.color.color_FD5A35));
            imageViewHolder.getQuanText().setTextColor(context.getResources().getColor(R.color.color_FD5A35));
            imageViewHolder.getTypeName().setTextColor(context.getResources().getColor(R.color.color_333333));
            imageViewHolder.getStatusText().setTextColor(context.getResources().getColor(R.color.color_446bb2));
            imageViewHolder.getStatusText().setText("立即使用");
            // Only couponColorType 1 picks the alternative skin and its matching label, time and
            // button colours; every other value uses the default skin.
            if (bean.getCouponColorType() == 1) {
                imageViewHolder.getCouponLayout().setBackgroundResource(R.mipmap.deduction_coupon_icon_ex);
                imageViewHolder.getType().setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_fd5a35_8));
                imageViewHolder.getType().setTextColor(context.getResources().getColor(R.color.white));
                imageViewHolder.getTime().setTextColor(context.getResources().getColor(R.color.color_333333));
                imageViewHolder.getStatusText().setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_60dp_aadaff_fff0f0));
            } else {
                imageViewHolder.getCouponLayout().setBackgroundResource(R.mipmap.deduction_coupon_icon);
                imageViewHolder.getType().setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_d6edff_8));
                imageViewHolder.getType().setTextColor(context.getResources().getColor(R.color.color_446bb2));
                imageViewHolder.getTime().setTextColor(context.getResources().getColor(R.color.color_cccccc));
                imageViewHolder.getStatusText().setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_60dp_aadaff_white));
            }
            // The handler passes only the constant 2 and nothing about which coupon was tapped.
            imageViewHolder.getStatusText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.itemOnclick(2);
                }
            });
        } else if (couponState == 1) {
            imageViewHolder.getMoney().setTextColor(context.getResources().getColor(R.color.color_cccccc));
            imageViewHolder.getQuanText().setTextColor(context.getResources().getColor(R.color.color_cccccc));
            imageViewHolder.getType().setBackground(context.getResources().getDrawable(R.drawable.bg_retangle_cccccc));
            imageViewHolder.getType().setTextColor(context.getResources().getColor(R.color.white));
            imageViewHolder.getTypeName().setTextColor(context.getResources().getColor(R.color.color_cccccc));
            imageViewHolder.getStatusText().setBackground(context.getResources().getDrawable(R.drawable.bg_corners_cccccc));
            imageViewHolder.getStatusText().setTextColor(context.getResources().getColor(R.color.color_cccccc));
            imageViewHolder.getStatusText().setText("已使用");
        } else {
            imageViewHolder.getMoney().setTextColor(context.getResources().getColor(R.color.color_cccccc));
            imageViewHolder.getQuanText().setTextColor(context.getResources().getColor(R.color.color_cccccc));
            imageViewHolder.getType().setBackground(context.getResources().getDrawable(R.drawable.bg_retangle_cccccc));
            imageViewHolder.getType().setTextColor(context.getResources().getColor(R.color.white));
            imageViewHolder.getTypeName().setTextColor(context.getResources().getColor(R.color.color_cccccc));
            imageViewHolder.getStatusText().setBackground(context.getResources().getDrawable(R.drawable.bg_corners_cccccc));
            imageViewHolder.getStatusText().setTextColor(context.getResources().getColor(R.color.color_cccccc));
            imageViewHolder.getStatusText().setText("已过期");
        }
        // Visibility is set in both branches because holders are recycled and may still show the
        // previous row's setting.
        if (bean.getGiveFlag() == 1) {
            imageViewHolder.getShareLayout().setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.getShareLayout().setVisibility(View.GONE);
        }
        // couponState is read at click time, not at bind time. The give-flag check repeats the
        // rule that decides whether the area is visible at all.
        imageViewHolder.getShareLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (couponState == 2) {
                    if (bean.getGiveFlag() == 1) {
                        listener.itemOnclick(bean);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Once coupon is set, getResultList must not be null, since size() is called on it
        // directly.
        if (coupon == null) {
            return 0;
        } else {
            if (coupon.getResultList().size() == 0) {
                return 0;
            }
            return coupon.getResultList().size();
        }
    }

    /**
     * Replaces the data and the page state together, then rebinds every row, so the styling
     * follows the latest state passed in.
     */
    public void updateCoupons(CouponBean couponBean, int state) {
        this.coupon = couponBean;
        this.couponState = state;
        notifyDataSetChanged();
    }

}
