/*
 * Shows downloaded items as a playlist, one row per DownloadBean with its title. The row at
 * selectedIndex is marked with a visible status icon and a different text colour. Data and
 * selection arrive through setDownloadList or setSelectedIndex, and both rebind every row. Tapping
 * a row's text records its position and reports the bean and index to the PlayItemClickListener.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.listener.PlayItemClickListener;
import com.gardario.haofangfa.talkshow.popuwindow.adapter.PlayListItemHolder;

import java.util.List;

public class VideoPlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DownloadBean> downloads;
    private Context context;
    private PlayItemClickListener listener;

    /**
     * -1 means nothing is selected, so every row gets the plain style.
     */
    private int selectedIndex = -1; //选中状态下标

    public VideoPlayListAdapter(Context context, PlayItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_list_item, parent, false);
        holder = new PlayListItemHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        PlayListItemHolder itemHolder = (PlayListItemHolder) holder;

        // The list is only read here after setDownloadList has run, because getItemCount reports 0
        // while the list is null.
        final DownloadBean download = downloads.get(position);

        itemHolder.getContentText().setText(download.getClassTitle() == null ? "" : download.getClassTitle());

        // Example: with selectedIndex 2, row 2 shows the icon in login_btn colour, while rows 0, 1
        // and 3 hide it and use eight_percent colour. With -1, all rows take the eight_percent
        // style.
        if (selectedIndex != -1) {

            if (selectedIndex == position) {
                itemHolder.getStatusIcon().setVisibility(View.VISIBLE);
                itemHolder.getContentText().setTextColor(context.getResources().getColor(R.color.login_btn));
            } else {
                itemHolder.getStatusIcon().setVisibility(View.GONE);
                itemHolder.getContentText().setTextColor(context.getResources().getColor(R.color.eight_percent));
            }

        } else {
            itemHolder.getStatusIcon().setVisibility(View.GONE);
            itemHolder.getContentText().setTextColor(context.getResources().getColor(R.color.eight_percent));
        }

        itemHolder.getContentText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound. Changing the field does not
                // redraw any row, so the highlight moves only on a later rebind, such as through
                // setSelectedIndex.
                selectedIndex = position;

                listener.onItemClick(download, selectedIndex);
            }
        });

    }

    @Override
    public int getItemCount() {
        return downloads == null ? 0 : downloads.size();
    }

    public void setDownloadList(List<DownloadBean> downloads, int selectedIndex) {
        this.downloads = downloads;
        this.selectedIndex = selectedIndex;

        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        notifyDataSetChanged();
    }
}
