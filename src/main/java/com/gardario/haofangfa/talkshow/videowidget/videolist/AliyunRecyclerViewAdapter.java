/*
 * Adapts a list of strings to a RecyclerView. onCreateViewHolder hands off to inflateViewHolder,
 * which inflates the item layout into a MyViewHolder. onBindViewHolder casts the holder back and
 * hands off to bindItem with the same position. The row count comes from items, and a null list
 * counts as empty.
 */
package com.gardario.haofangfa.talkshow.videowidget.videolist;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardario.haofangfa.talkshow.R;

import java.util.List;

public class AliyunRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by
        // inflateViewHolder.
        bindItem((AliyunRecyclerViewAdapter.MyViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the layout params from the XML, and
        // leaves attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_activity_task_show_detail, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    public void bindItem(MyViewHolder holder, final int position) {
            String item = items.get(position);
            holder.getIcon();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind is ever requested.
        return items == null ? 0 : items.size();
    }



    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ViewGroup rootView;

        public ImageView getIcon() {
            return icon;
        }

        public MyViewHolder(View view) {
            super(view);
            // The view with id root_view is looked up inside this item view, and the cast requires
            // it to be a ViewGroup.
            rootView = (ViewGroup)view.findViewById(R.id.root_view);
        }
    }

}
