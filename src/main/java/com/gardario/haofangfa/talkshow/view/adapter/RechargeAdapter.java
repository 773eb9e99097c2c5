/*
 * Shows recharge options as selectable rows, each showing a name and a price in 元. The chosen
 * state is stored in each ResultsBean's select flag. A row click clears the old choice, flags the
 * tapped option, restyles it and reports the change to the OnRechargeSelectListener.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.RechargeBean;
import com.gardario.haofangfa.talkshow.view.holder.RechargeItemHolder;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private RechargeBean rechargeBean;
    private OnRechargeSelectListener listener;
    public RechargeAdapter(Context c, OnRechargeSelectListener listener) {
        this.context = c;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recharge_select_item, parent, false);
        return new RechargeItemHolder(v);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RechargeItemHolder itemHolder = (RechargeItemHolder) holder;

        // Selection lives in each bean rather than in the adapter, so it survives view recycling
        // and a rebind restores the look through bindSelectState.
        final RechargeBean.ResultsBean resultsBean = rechargeBean.getResults().get(position);

        itemHolder.getNameView().setText(resultsBean.getName());
        itemHolder.getPriceView().setText(resultsBean.getPrice() + "元");

        bindSelectState(itemHolder, resultsBean.isSelect());

        itemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first unsets the previously chosen option and refreshes its row, so at
                // most one option is flagged after the click. The listener then receives this
                // option and its new state.
                clearSelection();

                if (resultsBean.isSelect()) {
                    resultsBean.setSelect(false);
                    bindSelectState(itemHolder, false);
                    listener.onSelectChanged(resultsBean, false);

                } else {
                    resultsBean.setSelect(true);
                    bindSelectState(itemHolder, true);
                    listener.onSelectChanged(resultsBean, true);
                }
            }
        });


    }

    /**
     * Selected rows use one highlight color on both texts plus the selected background. Unselected
     * rows use separate colors for name and price plus the unselected background.
     */
    public void bindSelectState(RechargeItemHolder itemHolder, boolean isSelected) {
        if (isSelected) {
            itemHolder.getPriceView().setTextColor(context.getResources().getColor(R.color.color_4bb1fe));
            itemHolder.getNameView().setTextColor(context.getResources().getColor(R.color.color_4bb1fe));
            itemHolder.getRootLayout().setBackground(context.getResources().getDrawable(R.drawable.recharge_select));
        } else {
            itemHolder.getPriceView().setTextColor(context.getResources().getColor(R.color.color_666666));
            itemHolder.getNameView().setTextColor(context.getResources().getColor(R.color.color_333333));
            itemHolder.getRootLayout().setBackground(context.getResources().getDrawable(R.drawable.recharge_unselect));
        }
    }

    public void setRechargeBean(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Once a bean is set, getResults must not return null.
        if (rechargeBean == null) {
            return 0;
        } else {
            return rechargeBean.getResults().size();
        }
    }

    /**
     * Stops at the first flagged option, because clicks keep at most one flagged. It needs
     * rechargeBean to be set, which any row click implies.
     */
    public void clearSelection() {
        for (int i = 0; i < rechargeBean.getResults().size(); i++) {
            if (rechargeBean.getResults().get(i).isSelect()) {
                rechargeBean.getResults().get(i).setSelect(false);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Implemented by the hosting screen to receive each change to the chosen option.
     */
    public interface OnRechargeSelectListener {
        void onSelectChanged(RechargeBean.ResultsBean resultsBean, boolean isSelect);
    }

}
