/*
 * Shows a grid of image paths with an optional trailing add tile and a delete badge on each image.
 * When editable with fewer than maxCount images, one extra position after the last image becomes
 * the add tile; otherwise only images appear. Binding sends add-tile clicks to OnAddClickListener,
 * and image taps and deletions to OnImageActionListener when one is set. Deleting removes the path
 * from the held list in place and sends item-level notifications, so the add tile comes back once
 * the count drops below the limit.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    /**
     * setImagePaths stores the caller's list by reference, so removals made on delete change the
     * caller's list too.
     */
    private List<String> imagePaths = new ArrayList<>();
    private Context context;
    private boolean editable;//图片数据能否编辑,能否添加和删除图片

    /**
     * Optional. While it is null, image taps are not wired and deletions are not reported.
     */
    private OnImageActionListener itemClickListener;
    private OnAddClickListener addClickListener;
    private LayoutInflater inflater;
    /**
     * At this many images the add tile is hidden, even in editable mode.
     */
    private int maxCount = 6;//最大个数

    public ImageAdapter(Context context, OnAddClickListener addClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addClickListener = addClickListener;
    }

    /**
     * Rebinds everything so the add tile and delete badges appear or vanish with the new flag.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        LogUtils2.log("mIsEdite = " + this.editable);
        notifyDataSetChanged();
    }


    /**
     * Nothing is notified here, so the grid shows the new list only after a later refresh.
     */
    public void setImagePaths(List<String> list) {
        this.imagePaths = list;
    }

    @Override
    public int getItemCount() {
        // E.g. 3 paths while editable give 4 items, the fourth being the add tile; 6 paths give 6
        // items.
        if (imagePaths.size() < maxCount && editable) {
            return imagePaths.size() + 1;
        } else {
            return imagePaths.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddItemPosition(position)) {
            return 1;//显示添加图标
        } else {
            return 2;//显示图片
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same layout, and binding decides which parts are shown.
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageHolder((ImageViewHolder) holder, position);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.gv_filter_image, parent, false);
        ImageViewHolder holder = new ImageViewHolder(rootView);
        return holder;
    }

    /**
     * The add position is the index just past the last image, e.g. 3 with three images, or 0 for
     * an empty list.
     */
    private boolean isAddItemPosition(int position) {
        int items = imagePaths.size();
        return position == (items == 0 ? 0 : items);
    }

    /**
     * 设置添加项或图片项的显示和点击事件
     */
    public void bindImageHolder(final ImageViewHolder holder, final int position) {
        if (getItemViewType(position) == 1) {
            //界面设置加号图片
            if (editable) {
                holder.imageView.setImageResource(R.mipmap.add_icon);
                holder.imageView.setOnClickListener((v) -> onAddClick(v));
                holder.deleteView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
            }
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener((v) -> onDeleteClick(holder, v));
            // Paths containing "storage" are treated as local files and loaded directly with
            // Glide. All other paths go through ImageLoader2's no-error loader.
            if (imagePaths.size() > 0 && imagePaths.size() > position && imagePaths.get(position).contains("storage")) {
                //本地文件路径
                com.bumptech.glide.Glide.with(context).load(imagePaths.get(position)).into(holder.imageView);
            } else {
                ImageLoader2.loadImageNoError(context, imagePaths.get(position), holder.imageView);
            }
            if (itemClickListener != null) {
                // The image tap is wired only if a listener was set before this bind.
                holder.itemView.setOnClickListener((v) -> onItemClick(holder, v));
            }
            if (editable) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加点击事件
     */
    private void onAddClick(View v) {
        addClickListener.onAddClick();
    }

    /**
     * 删除Item
     */
    private void onDeleteClick(ImageViewHolder holder, View v) {
        // Reads the live adapter position at click time, because earlier deletions shift rows
        // after binding. NO_POSITION means the holder is no longer tied to a row.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            if (imagePaths.size() > position) {
                imagePaths.remove(position);
                notifyItemRemoved(position);
                // From the full six, the add tile comes back at the end.
                if (editable && imagePaths.size() == maxCount - 1) {
                    notifyItemInserted(imagePaths.size());
                }
                // Rebinds the rows from the removed index onward so they show their shifted
                // images.
                notifyItemRangeChanged(position, imagePaths.size());
                if (itemClickListener != null) {
                    // The reported position is the index the path had before it was removed.
                    itemClickListener.onItemDelete(v, position);
                }
            }
        }
    }

    private void onItemClick(ImageViewHolder holder, View v) {
        // Uses the live adapter position, so a tap after earlier deletions reports the image's
        // current index.
        int position = holder.getAdapterPosition();
        itemClickListener.onItemClick(v, position);
    }

    public void setOnItemClickListener(OnImageActionListener listener) {
        this.itemClickListener = listener;
    }


    public interface OnAddClickListener {

        void onAddClick();
    }

    public interface OnImageActionListener {
        //删除
        void onItemDelete(View v, int position);

        //点击图片事件
        void onItemClick(View v, int position);

    }


    /**
     * Both views are looked up once per holder. fiv shows the image or the add icon, and iv_del is
     * the delete badge.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.fiv);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_del);
        }

    }
}
