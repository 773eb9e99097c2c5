/*
 * Shows a user's collected entries in a RecyclerView, filling in rows of type 2 from their chapter
 * data, and offers a selection mode for batch actions. setData supplies the CollectionBean whose
 * result list backs every row. While selection mode is on, each checkbox change sets the row's
 * selected flag and edits three string lists of foreign ids, positions and types. It then posts an
 * ItemsEvent carrying the positions over EventBus. selectAll rebuilds those lists from the flags,
 * and exitSelectionMode or clearSelection wipes flags and lists together. Clicks, long presses and
 * checkbox changes report the position captured at bind time, so list changes are followed by
 * notifyDataSetChanged to rebind every row.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CollectionBean;
import com.gardario.haofangfa.talkshow.event.ItemsEvent;
import com.gardario.haofangfa.talkshow.listener.ItemLongClickListener;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.CollectionClassItemHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectionCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData; getItemCount returns 0 meanwhile, so onBindViewHolder never runs without
     * data.
     */
    private CollectionBean collectionBean;
    private Context context;
    private ItemPositionClickListener itemClickListener;
    private ItemLongClickListener longClickListener;

    //管理模式相关变量
    private boolean selectionMode = false;  // 是否处于选择模式
    /**
     * Filled by the checkbox listener, only in selection mode, and by selectAll. Every value is
     * kept as a String, so positions are matched as text, e.g. "3".
     */
    private List<String> selectedPositions = new ArrayList<>();
    private List<String> selectedForeignIds = new ArrayList<>();
    /**
     * Removal is by value, so with selected types [2, 3, 2], unchecking the last row drops the
     * first "2" and leaves [3, 2]; entries need not line up index by index with the other two
     * lists.
     */
    private List<String> selectedTypes = new ArrayList<>();  // 记录选中的 item 类型

    public CollectionCourseAdapter(Context context, ItemPositionClickListener listener, ItemLongClickListener longListener) {
        this.context = context;
        this.itemClickListener = listener;
        this.longClickListener = longListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder whatever the entry type; viewType is not read.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collection_class_item, parent, false);
        CollectionClassItemHolder vh = new CollectionClassItemHolder(v);
        return vh;
    }

    //内容填充
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CollectionClassItemHolder collectionHolder = (CollectionClassItemHolder) holder;
        final CollectionBean.ResultListBean bean = collectionBean.getResultList().get(position);
        if (selectionMode) {
            collectionHolder.getCheckBox().setVisibility(View.VISIBLE);
        } else {
            collectionHolder.getCheckBox().setVisibility(View.GONE);
        }
        // The listener is detached before setChecked because a recycled holder still carries the
        // listener of its previous row, and firing it would flag that old bean and edit the
        // selection lists.
        collectionHolder.getCheckBox().setOnCheckedChangeListener(null);
        if (bean.isSelected()) {
            collectionHolder.getCheckBox().setChecked(true);
        } else {
            collectionHolder.getCheckBox().setChecked(false);
        }
        // Only in selection mode does a change touch the bean or the lists. Each change posts the
        // whole positions list, e.g. ["0", "3"] after checking rows 0 and 3.
        collectionHolder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (selectionMode) {
                    bean.setSelected(isChecked);
                    if (isChecked) {
                        selectedForeignIds.add(""+bean.getForeignid());
                        selectedPositions.add(""+position);
                        selectedTypes.add(""+bean.getType());
                    } else {
                        selectedForeignIds.remove(""+bean.getForeignid());
                        selectedPositions.remove(""+position);
                        selectedTypes.remove(""+bean.getType());
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ItemsEvent(selectedPositions));
                }
            }
        });

        // Used as the row click in selection mode: flipping the checkbox runs the checked listener
        // above, so a row tap and a direct checkbox touch record the selection the same way.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击时切换 CheckBox 的选中状态
                boolean checked = collectionHolder.getCheckBox().isChecked();
                collectionHolder.getCheckBox().setChecked(!checked);
            }
        };

        // Rows of other types get no text, image or row click here, only the checkbox and the long
        // press below. The ""+ prefix turns each value into text, so a null value shows as "null".
        if (bean.getType() == 2) {
            collectionHolder.getDurationLayout().setVisibility(View.VISIBLE);
            collectionHolder.getSpeakerName().setVisibility(View.GONE);
            collectionHolder.getStudyTime().setVisibility(View.INVISIBLE);

            collectionHolder.getCourseTitle().setText(""+bean.getCourseChapterEntity().getChaptername());
            collectionHolder.getDuringText().setText(""+bean.getCourseChapterEntity().getChapterduration());
            collectionHolder.getPlayNum().setText(""+bean.getCourseChapterEntity().getPlayTotal());

            ImageLoader2.loadImageIntoTarget(context, bean.getCourseChapterEntity().getImgpath(), collectionHolder.getIcon());
            // The click listener is replaced on each bind, so a mode change takes effect once
            // notifyDataSetChanged rebinds the row.
            if (selectionMode) {
                collectionHolder.getRootLayout().setOnClickListener(onClickListener);
            } else {
                collectionHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.itemOnclick(bean.getForeignid(), position);
                    }
                });
            }
        }
        // Set for every row regardless of type or mode, with the bind-time position, foreign id
        // and type.
        collectionHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onItemLongClick(position, bean.getForeignid(), bean.getType());
                // Returning true consumes the long press, so the row's click listener does not run.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        if (collectionBean == null) return 0;
        return collectionBean.getResultList().size();
    }

    /**
     * type is not read. With selected true each flag is inverted rather than set, so [on, off]
     * becomes [off, on]. With false all flags go off. The selected lists are then rebuilt from the
     * flags.
     */
    public void selectAll(int type, boolean selected) {
        if (collectionBean != null && collectionBean.getResultList() != null && collectionBean.getResultList().size() > 0) {
            for (CollectionBean.ResultListBean bean : collectionBean.getResultList()) {
                if (selected) {
                    if (!bean.isSelected()) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                } else {
                    bean.setSelected(false);
                }
            }
            // Rebuilt in list order, so positions come out ascending, e.g. flags [off, on, on]
            // give positions ["1", "2"] and two matching id and type entries.
            selectedForeignIds.clear();
            selectedPositions.clear();
            selectedTypes.clear();
            List<CollectionBean.ResultListBean> resultList = collectionBean.getResultList();
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).isSelected()) {
                    selectedForeignIds.add(""+resultList.get(i).getForeignid());
                    selectedPositions.add(""+i);
                    selectedTypes.add(""+resultList.get(i).getType());
                }
            }
            //通知刷新数据
            notifyDataSetChanged();
        }
    }


    //填充数据
    public void setData(Object result) {
        // Anything other than a CollectionBean throws ClassCastException; the selection lists are
        // left as they are.
        collectionBean = (CollectionBean) result;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        List<String> tags = new ArrayList<>();
        // Later rows shift down by one, and the full refresh rebinds them so their listeners
        // capture the new positions; the selection lists are not changed here.
        collectionBean.getResultList().remove(position);
        notifyDataSetChanged();
    }

    // 切换管理模式
    public void toggleSelectionMode() {
        // Flags and lists survive a toggle, so turning the mode back on shows earlier checks
        // again.
        selectionMode = !selectionMode;
        notifyDataSetChanged(); // 刷新 RecyclerView，显示或隐藏 CheckBox
    }

    public void exitSelectionMode() {
        // Flags are reset along with the lists so rebound checkboxes come up unchecked.
        clearSelectedFlags();
        selectionMode = false;
        selectedForeignIds.clear();
        selectedPositions.clear();
        selectedTypes.clear();
        notifyDataSetChanged(); // 刷新以退出选择模式
    }

    /**
     * Same reset as exitSelectionMode but with no refresh, so visible rows keep their checkboxes
     * until they are next bound.
     */
    public void clearSelection() {
        clearSelectedFlags();
        selectionMode = false;
        selectedForeignIds.clear();
        selectedPositions.clear();
        selectedTypes.clear();
    }

    private void clearSelectedFlags() {
        if (collectionBean != null && collectionBean.getResultList() != null) {
            for (CollectionBean.ResultListBean bean : collectionBean.getResultList()) {
                bean.setSelected(false);
            }
        }
    }

    /**
     * Each getter returns the adapter's own list, so a caller holding it sees later additions and
     * the clears done by selectAll, exitSelectionMode and clearSelection.
     */
    public List<String> getSelectedTypes() {
        return selectedTypes;
    }

    public List<String> getSelectedForeignIds() {
        return selectedForeignIds;
    }

    public List<String> getSelectedPositions() {
        return selectedPositions;
    }
}
