/*
 * Lists collected entries of type 3 from their card data in a RecyclerView, with a selection mode
 * for batch actions. setData supplies the CollectionBean behind every row. While selection mode is
 * on, each checkbox change sets the row's selected flag and appends or removes its foreign id,
 * position and type as strings in three lists. It then posts a TagsEvent with the positions over
 * EventBus. selectAll adds rows not yet selected to those lists, and exitSelectionMode or
 * clearSelection resets flags and lists together. Listeners capture the position at bind time, so
 * list changes are followed by notifyDataSetChanged.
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
import com.gardario.haofangfa.talkshow.event.TagsEvent;
import com.gardario.haofangfa.talkshow.listener.ItemLongClickListener;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.CollectionClassItemHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectionVipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData; getItemCount reports 0 meanwhile, so no row binds without data.
     */
    private CollectionBean collectionBean;
    private Context context;
    private ItemPositionClickListener itemClickListener;
    private ItemLongClickListener longClickListener;

    //管理模式相关变量
    private boolean selectionMode = false;  // 是否处于选择模式
    private List<String> selectedPositions = new ArrayList<>();
    private List<String> selectedForeignIds = new ArrayList<>();
    private List<String> selectedTypes = new ArrayList<>();  // 记录选中的 item 类型

    public CollectionVipAdapter(Context context, ItemPositionClickListener listener, ItemLongClickListener longListener) {
        this.context = context;
        this.itemClickListener = listener;
        this.longClickListener = longListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        // Detaching first keeps setChecked from firing a listener left on a recycled holder, which
        // would edit another row's bean and the selection lists.
        collectionHolder.getCheckBox().setOnCheckedChangeListener(null);
        if (bean.isSelected()) {
            collectionHolder.getCheckBox().setChecked(true);
        } else {
            collectionHolder.getCheckBox().setChecked(false);
        }
        // Unchecking removes the first equal string from each list, e.g. positions ["1", "4"]
        // become ["4"] when row 1 is unchecked; outside selection mode nothing is recorded or
        // posted.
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
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TagsEvent(selectedPositions));
                }
            }
        });

        // Row tap in selection mode: flipping the checkbox lets its listener do the recording.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击时切换 CheckBox 的选中状态
                boolean checked = collectionHolder.getCheckBox().isChecked();
                collectionHolder.getCheckBox().setChecked(!checked);
            }
        };

        // Rows of any other type get only the checkbox and the long press below.
        if (bean.getType() == 3) {
            collectionHolder.getDurationLayout().setVisibility(View.GONE);
            collectionHolder.getSpeakerName().setVisibility(View.VISIBLE);
            collectionHolder.getStudyTime().setVisibility(View.VISIBLE);
            collectionHolder.getCourseTitle().setText(bean.getVipCardEntity().getCardname());
            collectionHolder.getSpeakerName().setText(bean.getVipCardEntity().getTeachers());
            // The sale count is shown with a fixed text suffix appended.
            collectionHolder.getStudyTime().setText(bean.getVipCardEntity().getCardsalenumber() + "人在学习");
            ImageLoader2.loadImageIntoTarget(context, bean.getVipCardEntity().getCardimg(), collectionHolder.getIcon());

            if (selectionMode) {
                collectionHolder.getRootLayout().setOnClickListener(onClickListener);
            } else {
                collectionHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument is the constant 2, not the row position.
                        itemClickListener.itemOnclick(bean.getForeignid(), 2);
                    }
                });
            }
        }
        collectionHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reports the bind-time position with the entry's foreign id and type, whatever
                // the mode.
                longClickListener.onItemLongClick(position, bean.getForeignid(), bean.getType());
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
     * type is unused. selected true selects every row not yet selected and adds it to the
     * selection lists, while false clears all flags; exitSelectionMode clears the lists.
     */
    public void selectAll(int type, boolean selected) {
        // With no data or an empty list nothing happens, not even a refresh.
        if (collectionBean != null && collectionBean.getResultList() != null && collectionBean.getResultList().size() > 0) {
            for (CollectionBean.ResultListBean bean : collectionBean.getResultList()) {
                if (selected) {
                    if (!bean.isSelected()) {
                        bean.setSelected(true);
                        selectedForeignIds.add(""+bean.getForeignid());
                        // indexOf returns the first element equal to bean, so each position comes
                        // from a search. With flags [off, on, off] and selected true, rows 0 and 2
                        // are appended as "0" and "2", and row 1 keeps whatever entries it already
                        // had.
                        selectedPositions.add(""+collectionBean.getResultList().indexOf(bean));
                        selectedTypes.add(""+bean.getType());
                    }
                } else {
                    bean.setSelected(false);
                }
            }
            //通知刷新数据
            notifyDataSetChanged();
        }
    }

    //填充数据
    public void setData(Object result) {
        // Anything other than a CollectionBean throws ClassCastException; the selection lists are
        // left unchanged.
        collectionBean = (CollectionBean) result;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        List<String> tags = new ArrayList<>();
        // Rows after position shift down, and the full refresh rebinds them so their listeners
        // capture the new positions.
        collectionBean.getResultList().remove(position);
        notifyDataSetChanged();
    }

    // 切换管理模式
    public void toggleSelectionMode() {
        // Flags and lists are kept, so re-entering selection mode shows earlier checks.
        selectionMode = !selectionMode;
        notifyDataSetChanged(); // 刷新 RecyclerView，显示或隐藏 CheckBox
    }

    public void exitSelectionMode() {
        // Flags are reset before the refresh so rebound checkboxes come up unchecked.
        clearSelectedFlags();
        selectionMode = false;
        selectedForeignIds.clear();
        selectedPositions.clear();
        selectedTypes.clear();
        notifyDataSetChanged(); // 刷新以退出选择模式
    }

    /**
     * Resets like exitSelectionMode but does not refresh, so visible rows keep their checkboxes
     * until rebound.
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
     * The getters hand out the adapter's own lists, which later clears empty in place.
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
