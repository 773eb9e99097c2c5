/*
 * Keeps its own copy of the folder list, filled by bindFolders, and a checked index that starts at
 * 0, so the first row is checked until another one is tapped. A tap records the row's current
 * position, redraws every row so only that row shows the check, then hands the folder to the
 * listener if one is set.
 */
package com.gardario.haofangfa.talkshow.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.imageselector.model.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folders of the image selector: each row shows the folder's first image, its name and how
 * many images it holds; the folder tapped is the one checked.
 */
public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.FolderHolder> {

    private final Context context;
    private final List<LocalMediaFolder> folders = new ArrayList<>();
    /**
     * Position of the checked row; bindFolders does not reset it, so a new list keeps the same
     * position checked.
     */
    private int checkedIndex;
    private OnItemClickListener onItemClickListener;

    public ImageFolderAdapter(Context context) {
        this.context = context;
    }

    /**
     * The entries are copied into the adapter's own list, so later adds or removes on the caller's
     * list do not reach it; null simply empties it.
     */
    public void bindFolders(List<LocalMediaFolder> list) {
        folders.clear();
        if (list != null) {
            folders.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.item_image_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        holder.nameText.setText(folder.getName());
        // The count is the size of the folder's path list, e.g. 12 paths show 12张.
        holder.numText.setText(folder.getImages().size() + "张");
        holder.checkView.setVisibility(position == checkedIndex ? View.VISIBLE : View.INVISIBLE);
        if (folder.getFirstImagePath() != null) {
            Glide.with(context).load(new File(folder.getFirstImagePath())).centerCrop().into(holder.firstImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so it stays right if rows
                // have moved since binding; the folder passed on is the one captured when the row
                // was bound.
                checkedIndex = holder.getAdapterPosition();
                // The whole list is redrawn so the previously checked row loses its check as well.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        final ImageView firstImage;
        final TextView nameText;
        final TextView numText;
        final TextView checkView;

        FolderHolder(View itemView) {
            super(itemView);
            firstImage = itemView.findViewById(R.id.iv_folder_first_image);
            nameText = itemView.findViewById(R.id.tv_folder_name);
            numText = itemView.findViewById(R.id.tv_folder_image_num);
            checkView = itemView.findViewById(R.id.tv_folder_checked);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LocalMediaFolder folder);
    }
}
