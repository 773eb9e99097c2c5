/*
 * Lists collected items in a RecyclerView, filling card details only for rows whose type is 3, and
 * tracks which rows are picked while edit mode is on. setData supplies one CollectionBean, and
 * onBindViewHolder fills each row and wires listeners that capture the bound position and item.
 * Checking a row sets the bean's selected flag and appends its position, foreign id and type to
 * three string lists, then posts a CollectionPackageSelectEvent on the default EventBus.
 * selectAll, clearSelection and resetSelection reset flags and lists together, and getters hand
 * the lists to callers.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CollectionBean;
import com.gardario.haofangfa.talkshow.event.CollectionPackageSelectEvent;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.listener.ItemLongClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.CollectionClassItemHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionListPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData; getItemCount then reports 0, so binding never reads it.
     */
    private CollectionBean collectionBean;
    /**
     * Decides whether checkboxes show and whether a row tap selects the row or opens the card.
     */
    private boolean editMode = false;
    /**
     * The three lists each gain one entry per checked row, appended together.
     */
    private List<String> selectedPositions = new ArrayList<>(); // 坐标
    private List<String> selectedForeignIds = new ArrayList<>(); // 数据库id
    private List<String> selectedTypes = new ArrayList<>(); // 类型

    private Context context;
    private ItemPositionClickListener itemClickListener;
    private ItemLongClickListener longClickListener;

    /**
     * The listeners are invoked from bound rows without null checks, so they must be non-null.
     */
    public CollectionListPackageAdapter(Context context, ItemPositionClickListener itemClickListener, ItemLongClickListener longClickListener) {

        this.context = context;
        this.itemClickListener = itemClickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, leaving attachment to RecyclerView.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_class_item, parent, false);
        return new CollectionClassItemHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final CollectionClassItemHolder itemHolder = (CollectionClassItemHolder) holder;
        final CollectionBean.ResultListBean item = collectionBean.getResultList().get(position);

        if (editMode) {

            itemHolder.getCheckBox().setVisibility(View.VISIBLE);
        } else {

            itemHolder.getCheckBox().setVisibility(View.GONE);
        }

        // The recycled holder's previous listener is removed first, so setting the checked state
        // below cannot alter the lists for another item.
        itemHolder.getCheckBox().setOnCheckedChangeListener(null);
        if (item.isSelected()) {

            itemHolder.getCheckBox().setChecked(true);
        } else {

            itemHolder.getCheckBox().setChecked(false);
        }

        // The listener captures this bind's position and item, so a toggle records the values the
        // row was bound with.
        itemHolder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 当保存状态变化的时候，更新对应的数据源。
                if (editMode) {

                    item.setSelected(isChecked);
                    if (isChecked) {

                        selectedForeignIds.add(item.getForeignid() + "");
                        selectedPositions.add(position + "");
                        selectedTypes.add(item.getType() + "");
                    } else {

                        // Each list drops its first entry equal to its own value. For example,
                        // unchecking row 2 with foreign id 9 and type 3 removes the first "9", the
                        // first "2" and the first "3" from their lists.
                        selectedForeignIds.remove(item.getForeignid() + "");
                        selectedPositions.remove(position + "");
                        selectedTypes.remove(item.getType() + "");
                    }
                    // Posted after each toggle in edit mode so subscribers see every change.
                    EventBus.getDefault().post(new CollectionPackageSelectEvent(selectedPositions));
                }
            }
        });

        // Toggling the box fires the listener above, so a row tap in edit mode updates flags,
        // lists and event exactly as tapping the box does.
        View.OnClickListener selectClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemHolder.getCheckBox().isChecked()) {

                    itemHolder.getCheckBox().setChecked(false);
                } else {

                    itemHolder.getCheckBox().setChecked(true);
                }
            }
        };

        // Only type-3 rows get card text, image and a tap handler. Other rows keep what the
        // recycled holder last displayed.
        if (item.getType() == 3) {

            itemHolder.getDurationLayout().setVisibility(View.GONE);

            itemHolder.getSpeakerName().setVisibility(View.VISIBLE);
            itemHolder.getStudyTime().setVisibility(View.VISIBLE);

            itemHolder.getCourseTitle().setText(item.getVipCardEntity().getCardname());
            // The card's teachers value fills the view that other row types use for a speaker
            // name.
            itemHolder.getSpeakerName().setText(item.getVipCardEntity().getTeachers());
            // The sale count is shown with the suffix "人在学习" appended.
            itemHolder.getStudyTime().setText(item.getVipCardEntity().getCardsalenumber() + "人在学习");
            ImageLoader2.loadNetworkImage(context, item.getVipCardEntity().getCardimg(), itemHolder.getIcon());

            if (editMode) {
                itemHolder.getRootLayout().setOnClickListener(selectClickListener);
            } else {

                itemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Outside edit mode, a tap sends the foreign id and a fixed 2 to the click
                        // listener.
                        itemClickListener.itemOnclick(item.getForeignid(), 2);
                    }
                });
            }
        }

        // Attached to every row in both modes, passing position, foreign id and type.
        itemHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                longClickListener.onItemLongClick(position, item.getForeignid(), item.getType());
                // Returning true consumes the long press, so the row's click listener does not run.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {

        // Only the bean is null-checked; its result list must be non-null once set.
        return null == collectionBean ? 0 : collectionBean.getResultList().size();
    }

    /**
     * The type argument is not read. With no data or an empty list nothing happens. This method
     * posts no event and only refreshes the rows.
     */
    public void selectAll(int type, boolean isAll) {
        // 设置全选或取消全选
        if (null != collectionBean && null != collectionBean.getResultList() && collectionBean.getResultList().size() > 0) {

            for (CollectionBean.ResultListBean bean : collectionBean.getResultList()) {

                if (isAll) {

                    // Already-selected beans are skipped so earlier picks are not added twice.
                    if (!bean.isSelected()) {
                        bean.setSelected(true);
                        selectedForeignIds.add(bean.getForeignid() + "");
                        // indexOf gives the first matching element's index. For example, in a
                        // two-row list with nothing selected, "0" then "1" are appended.
                        selectedPositions.add(collectionBean.getResultList().indexOf(bean) + "");
                        selectedTypes.add(bean.getType() + "");
                    }
                } else {
                    bean.setSelected(false);
                }
            }
            // The flags are cleared in the loop and the lists here, so both are empty afterwards.
            if (!isAll) {
                selectedForeignIds.clear();
                selectedPositions.clear();
                selectedTypes.clear();
            }
            // Rebinding shows the new check states with the listener detached, so the lists are
            // not touched again.
            notifyDataSetChanged();
        }
    }

    /**
     * The argument must be a CollectionBean or the cast throws. Selection lists are left
     * unchanged.
     */
    public void setData(Object data) {

        this.collectionBean = (CollectionBean) data;
        notifyDataSetChanged();
    }

    /**
     * List.remove(int) throws for an out-of-range position. Selection entries are not adjusted.
     */
    public void removeItem(int position) {

        List<String> foreignIds = new ArrayList<String>();

        collectionBean.getResultList().remove(position);
        notifyDataSetChanged();
    }

    /**
     * Checkbox visibility and tap handlers of all rows follow the mode, so every row is rebound.
     */
    public void toggleEditMode() {

        editMode = !editMode;
        notifyDataSetChanged();
    }

    public void clearSelection() {

        // Items' selected flags are cleared too.
        clearSelectedFlags();
        editMode = false;
        selectedForeignIds.clear();
        selectedPositions.clear();
        selectedTypes.clear();
        notifyDataSetChanged();
    }

    /**
     * Resets like clearSelection but does not notify, so the caller must refresh the adapter to
     * see the change.
     */
    public void resetSelection() {
        clearSelectedFlags();
        editMode = false;
        selectedForeignIds.clear();
        selectedPositions.clear();
        selectedTypes.clear();
    }

    /**
     * Does nothing before setData or when the result list is null.
     */
    private void clearSelectedFlags() {
        if (null != collectionBean && null != collectionBean.getResultList()) {
            for (CollectionBean.ResultListBean bean : collectionBean.getResultList()) {
                bean.setSelected(false);
            }
        }
    }

    /**
     * Returns the adapter's own list; callers that modify it change the tracked selection.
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
