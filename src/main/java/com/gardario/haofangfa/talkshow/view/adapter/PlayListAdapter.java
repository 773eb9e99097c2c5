/*
 * Shows a play list of DownloadBean titles with one row highlighted as current. The items and the
 * highlighted position come from outside through setItems or setSelectedPosition. A tap on a row's
 * text stores its position and reports the bean and index to the ObjectIndexListener.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.listener.ObjectIndexListener;
import com.gardario.haofangfa.talkshow.popuwindow.adapter.PlayListItemHolder;

import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setItems is called; until then getItemCount reports zero rows.
     */
    private List<DownloadBean> items;
    private Context context;

    private ObjectIndexListener clickListener;

    /**
     * -1 means no row is highlighted; any other value marks that row.
     */
    private int selectedPosition = -1;


    public PlayListAdapter(Context context, ObjectIndexListener itemClickListener) {
        this.context = context;
        this.clickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.play_list_item, viewGroup, false);
        PlayListItemHolder vh = new PlayListItemHolder(layout);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PlayListItemHolder viewHolder = (PlayListItemHolder) holder;
        final DownloadBean item = items.get(position);
        // A null class title shows as empty text.
        viewHolder.getContentText().setText(item.getClassTitle() == null ? "" : item.getClassTitle());

        // Every branch sets both the check icon visibility and the text color, so a recycled
        // holder never keeps another row's highlight.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                //选中
                viewHolder.getImageCheck().setVisibility(View.VISIBLE);
                viewHolder.getContentText().setTextColor(context.getResources().getColor(R.color.login_btn));
            } else {
                viewHolder.getImageCheck().setVisibility(View.GONE);
                viewHolder.getContentText().setTextColor(context.getResources().getColor(R.color.eight_percent));
            }
        } else {
            viewHolder.getImageCheck().setVisibility(View.GONE);
            viewHolder.getContentText().setTextColor(context.getResources().getColor(R.color.eight_percent));
        }

        viewHolder.getContentText().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The tap stores the position but does not refresh any row, so the highlight
                // changes only on the next rebind, for example through setSelectedPosition.
                selectedPosition = position;
                clickListener.onObjectIndex(item, selectedPosition);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * 外部刷新和添加类型和列表
     *
     * @param newItems
     * @param selectedPosition
     */
    public void setItems(List<DownloadBean> newItems, int selectedPosition) {
        this.items = newItems;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();

    }
}
