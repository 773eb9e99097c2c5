/*
 * Exposes the parts of one coupon row through getters, among them the amount, time, type, status
 * icon and text, and a share area. Each getter finds its view by id the first time and caches it
 * for later binds.
 */
package com.gardario.haofangfa.talkshow.view.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

public class CouponHolder extends RecyclerView.ViewHolder {

    /**
     * The same object as the inherited itemView; it is protected so subclasses can look up further
     * children.
     */
    protected View itemView;

    private TextView money;
    private TextView time;
    private TextView type;
    private TextView typeName;
    private ImageView statusIcon;
    private TextView statusText;
    private LinearLayout couponLayout;
    private LinearLayout shareLayout;
    private TextView quanText;

    public CouponHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public LinearLayout getCouponLayout() {
        // The generic findViewById casts to LinearLayout, so coupon_item_coupon_ll must be a
        // LinearLayout in the inflated layout, or this assignment throws ClassCastException.
        if (couponLayout == null) {
            couponLayout = itemView.findViewById(R.id.coupon_item_coupon_ll);
        }

        return couponLayout;
    }

    public TextView getMoney() {
        if (money == null) {
            money = itemView.findViewById(R.id.coupon_item_money);
        }

        return money;
    }

    public TextView getTime() {
        if (time == null) {
            time = itemView.findViewById(R.id.coupon_item_time);
        }

        return time;
    }

    public TextView getType() {
        if (type == null) {
            type = itemView.findViewById(R.id.coupon_item_type);
        }

        return type;
    }

    public TextView getStatusText() {
        if (statusText == null) {
            statusText = itemView.findViewById(R.id.coupon_item_status_tv);
        }

        return statusText;
    }

    public ImageView getStatusIcon() {
        // The status is split over an ImageView and a TextView with separate ids. Each is cached
        // on its own, so a caller can set one without looking up the other.
        if (statusIcon == null) {
            statusIcon = itemView.findViewById(R.id.coupon_item_status_iv);
        }

        return statusIcon;
    }

    public TextView getTypeName() {
        if (typeName == null) {
            typeName = itemView.findViewById(R.id.coupon_item_type_name);
        }

        return typeName;
    }
    public LinearLayout getShareLayout() {
        if (shareLayout == null) {
            // Another LinearLayout cast, with the same type rule as the coupon area.
            shareLayout = itemView.findViewById(R.id.ll_coupon_share);
        }

        return shareLayout;
    }

    public TextView getQuanText() {
        if (quanText == null) {
            quanText = itemView.findViewById(R.id.tv_quan);
        }

        return quanText;
    }
}
