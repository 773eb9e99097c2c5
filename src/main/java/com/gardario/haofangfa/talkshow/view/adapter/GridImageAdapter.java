/*
 * Backs a grid of picture tiles built from a list of path or URL strings, with an add tile after
 * the last picture while fewer than six are shown. Edit mode, set by setEditMode, decides whether
 * the add tile is counted and whether each picture shows its delete button. Deleting removes the
 * entry from the adapter's own list reference and issues fine-grained change notices, so the add
 * tile comes back once the grid drops from six to five. Picture taps and deletions go to
 * OnItemClickListener, and add-tile taps go to the OnAddClickListener given to the constructor.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter {

  private List<String> images = new ArrayList<>();
  private LayoutInflater mInflater;
  private Context context;//上下文
  private OnItemClickListener mItemClickListener;//图片点击回调接口
  private OnAddClickListener addClickListener;//添加图片回调接口
  /**
   * Cap on pictures. Once images holds this many, getItemCount stops counting the add tile.
   */
  private int maxCount = 6;//最多图片数
  private boolean editMode;//是否是编辑模式

  public GridImageAdapter(Context context, OnAddClickListener addClickListener) {
    this.context = context;
    this.mInflater = LayoutInflater.from(context);
    this.addClickListener = addClickListener;
  }

  /**
   * 图片条目的ViewHolder
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    ImageView deleteView;

    public ViewHolder(View view) {
      super(view);
      imageView = (ImageView) view.findViewById(R.id.fiv);
      deleteView = (ImageView) view.findViewById(R.id.iv_del);
    }
  }


  public void setEditMode(boolean editMode){
    this.editMode = editMode;
    LogUtils2.log("mIsEdite = "+this.editMode);
    notifyDataSetChanged();
  }

  /**
   * Keeps the caller's list itself, not a copy, so deletions below also remove from that list. No
   * refresh is issued here, so the caller must notify after setting.
   */
  public void setImages(List<String> images){
    this.images = images;
  }

  @Override
  public int getItemCount() {
    // Example: 4 images in edit mode give 5 rows, the fifth being the add tile. 6 images give 6
    // rows and no add tile.
    int cnt = images.size();
    // 编辑模式下未满时多出一个添加按钮
    return cnt<maxCount&&editMode ? cnt+1 : cnt;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 is the add tile and type 2 is a picture. Both inflate the same layout, so only
    // bindItem tells them apart.
    return isAddItem(position) ? 1 : 2;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createImageViewHolder(parent,viewType);
  }

  public ViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
    ViewHolder viewHolder = new ViewHolder(view);
    return viewHolder;
  }

  private boolean isAddItem(int position){
    // Both branches of the conditional yield images.size(), so the add tile sits at the position
    // just past the last picture.
    return position == (images.size()==0 ? 0 : images.size());
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ViewHolder) holder,position);
  }


  public void bindItem(final ViewHolder holder, final int position) {
    if (getItemViewType(position) == 1){
      if (editMode){
        holder.imageView.setImageResource(R.mipmap.add_icon);
        holder.imageView.setOnClickListener(view -> addClickListener.onAddClick());
        holder.deleteView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
      }else{
        holder.imageView.setVisibility(View.GONE);
        holder.deleteView.setVisibility(View.GONE);
      }
    }else{
      holder.imageView.setVisibility(View.VISIBLE);
      holder.deleteView.setOnClickListener(view -> {
        // Reads the live position instead of the captured one, because earlier deletions shift
        // rows without rebinding this listener.
        int pos = holder.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION && images.size()>pos) {
          images.remove(pos);
          notifyItemRemoved(pos);
          // From the full six, the add tile comes back at the end.
          if (editMode && images.size() == maxCount - 1) {
            notifyItemInserted(images.size());
          }
          // Rebinds the rows from pos onward so their captured positions and images line up again
          // after the shift.
          notifyItemRangeChanged(pos, images.size());
          if (mItemClickListener != null) {
            mItemClickListener.onItemDelete(view, pos);
          }
        }
      });
      // 本地文件路径直接加载，其余按网络图片加载
      if (images.size()>0&&images.size()>position&&images.get(position).contains("storage")){
        Glide.with(context).load(images.get(position)).into(holder.imageView);
      }else{
        ImageLoader2.loadNetworkImage(context, images.get(position), holder.imageView);
      }
      // The row tap is wired only if a listener is already set at bind time.
      // setOnItemClickListener must therefore come before rows bind, or the rows need rebinding.
      if (mItemClickListener != null) {
        holder.itemView.setOnClickListener(view -> {
          int adapterPosition = holder.getAdapterPosition();
          mItemClickListener.onItemClick(view, adapterPosition);
        });
      }
      // The delete button is visible only in edit mode, although its click handler is attached to
      // every picture row.
      if (editMode){
        holder.deleteView.setVisibility(View.VISIBLE);
      }else{
        holder.deleteView.setVisibility(View.GONE);
      }
    }
  }

  public interface OnAddClickListener{
    void onAddClick();
  }

  /**
   * 点击和删除回调接口
   */
  public interface OnItemClickListener {
    void onItemClick(View v, int position);
    void onItemDelete(View v, int position);
  }


  /**
   * 设置回调监听
   */
  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mItemClickListener = listener;
  }
}
