/*
 * Caches the views of one recharge option row. Each getter finds its view by id within the row on
 * its first call and returns the stored reference afterwards. The getters share only the row view
 * taken by the constructor.
 */
package com.gardario.haofangfa.talkshow.view.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

public class RechargeItemHolder extends RecyclerView.ViewHolder {
    private View itemView;

    private LinearLayout rootView;
    private TextView priceTv;
    private TextView freePriceTv;


    public RechargeItemHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public LinearLayout getRootLayout() {
        if (rootView == null) {
            rootView = (LinearLayout) itemView.findViewById(R.id.recharge_item_root_view);
        }
        return rootView;
    }

    public TextView getPriceView() {
        if (priceTv == null) {
            priceTv = (TextView) itemView.findViewById(R.id.recharge_item_price);
        }
        return priceTv;
    }

    /**
     * Returns the view with id recharge_item_free_price, which is cached in freePriceTv.
     */
    public TextView getNameView() {
        if (freePriceTv == null) {
            freePriceTv = (TextView) itemView.findViewById(R.id.recharge_item_free_price);
        }
        return freePriceTv;
    }
}
