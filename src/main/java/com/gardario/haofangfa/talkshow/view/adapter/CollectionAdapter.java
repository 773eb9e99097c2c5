/*
 * Shows the user's collected items and offers an edit mode in which rows gain checkboxes and can
 * be multi-selected. Selection is kept in two places: a selected flag on each result item, which
 * drives the checkbox on bind, and three parallel string lists of ids, positions and types that
 * callers read through the getters. A checkbox change updates both and posts a SelectionEvent
 * carrying the position list on the default EventBus. No rows appear until setData supplies a
 * CollectionBean. selectAll, exitEditMode and resetSelection rebuild or clear the lists together
 * with the flags.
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
import com.gardario.haofangfa.talkshow.event.SelectionEvent;
import com.gardario.haofangfa.talkshow.listener.ItemLongClickListener;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.CollectionClassItemHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private ItemPositionClickListener itemClickListener;
	/**
	 * Null until setData is called; getItemCount treats null as empty but expects a non-null
	 * result list once data is set.
	 */
	private CollectionBean collectionBean;
	private boolean editMode = false;
	private ItemLongClickListener longClickListener;
	/**
	 * Positions, ids and types are stored as strings and appended in the order boxes are ticked.
	 * remove(Object) drops the first equal string.
	 */
	private List<String> selectedPositions = new ArrayList<>();
	private List<String> selectedIds = new ArrayList<>();
	private List<String> selectedTypes = new ArrayList<>();

	public CollectionAdapter(Context context, ItemPositionClickListener itemClickListener, ItemLongClickListener longClickListener) {
		this.context = context;
		this.itemClickListener = itemClickListener;
		this.longClickListener = longClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_class_item, parent, false);
		return new CollectionClassItemHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final CollectionClassItemHolder viewHolder = (CollectionClassItemHolder) holder;
		final CollectionBean.ResultListBean item = collectionBean.getResultList().get(position);
		// Edit mode only decides whether the checkbox is visible; the checked state comes from the
		// item's own flag.
		if (editMode) {
			viewHolder.getCheckBox().setVisibility(View.VISIBLE);
		} else {
			viewHolder.getCheckBox().setVisibility(View.GONE);
		}
		// The old listener is detached before setChecked. Otherwise, restoring the state on a
		// recycled holder would fire the previous item's listener and add or remove entries in the
		// selection lists.
		viewHolder.getCheckBox().setOnCheckedChangeListener(null);
		if (item.isSelected()) {
			viewHolder.getCheckBox().setChecked(true);
		} else {
			viewHolder.getCheckBox().setChecked(false);
		}
		viewHolder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Changes made outside edit mode are ignored, so only toggles in edit mode reach
				// the flags, the lists and the event.
				if (editMode) {
					item.setSelected(isChecked);
					if (isChecked) {
						selectedIds.add("" + item.getForeignid());
						selectedPositions.add(position + "");
						selectedTypes.add(item.getType() + "");
					} else {
						selectedIds.remove("" + item.getForeignid());
						selectedPositions.remove(position + "");
						selectedTypes.remove(item.getType() + "");
					}
					EventBus.getDefault().post(new SelectionEvent(selectedPositions));
				}
			}
		});
		// In edit mode, a tap anywhere on the row flips the checkbox, which in turn runs the
		// change listener above.
		View.OnClickListener checkboxClickListener = new View.OnClickListener() {
			@Override public void onClick(View v) {
				boolean checked = viewHolder.getCheckBox().isChecked();
				viewHolder.getCheckBox().setChecked(!checked);
			}
		};
		// Only type 1 items fill the course text, image and click handler. In normal mode a tap
		// reports the item's foreign id with the constant 0.
		if (item.getType() == 1) {
			viewHolder.getDurationLayout().setVisibility(View.GONE);
			viewHolder.getSpeakerName().setVisibility(View.VISIBLE);
			viewHolder.getStudyTime().setVisibility(View.VISIBLE);
			viewHolder.getCourseTitle().setText(item.getCourseInfoEntity().getCoursename());
			viewHolder.getSpeakerName().setText(item.getCourseInfoEntity().getSpeakerEntity().getSpeakername());
			viewHolder.getStudyTime().setText(item.getCourseInfoEntity().getCoursesalenumber() + "人在学习");
			ImageLoader2.loadImageIntoTarget(context, item.getCourseInfoEntity().getCourseimgurl(), viewHolder.getIcon());
			if (editMode) {
				viewHolder.getRootLayout().setOnClickListener(checkboxClickListener);
			} else {
				viewHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.itemOnclick(item.getForeignid(), 0);
					}
				});
			}
		}
		viewHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the row's click listener does not run.
				longClickListener.onItemLongClick(position, item.getForeignid(), item.getType());
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		return collectionBean == null ? 0 : collectionBean.getResultList().size();
	}

	/**
	 * With edit true each item's selected flag is inverted, not set, so two calls restore the
	 * original state. With edit false all flags are cleared. The selection lists are then rebuilt
	 * from the flags.
	 */
	public void selectAll(int allType, boolean edit) {
		if (collectionBean != null && collectionBean.getResultList() != null && collectionBean.getResultList().size() > 0) {
			List<CollectionBean.ResultListBean> resultList = collectionBean.getResultList();
			for (CollectionBean.ResultListBean result : resultList) {
				if (edit) {
					if (!result.isSelected()) {
						result.setSelected(true);
					} else {
						result.setSelected(false);
					}
				} else {
					result.setSelected(false);
				}
			}
			// The lists are rebuilt in index order. If items 0 and 2 end up selected, positions
			// become "0" and "2" in that order, whatever order they were ticked in.
			selectedIds.clear();
			selectedPositions.clear();
			selectedTypes.clear();
			for (int i = 0; i < resultList.size(); i++) {
				if (resultList.get(i).isSelected()) {
					selectedIds.add("" + resultList.get(i).getForeignid());
					selectedPositions.add(i + "");
					selectedTypes.add(resultList.get(i).getType() + "");
				}
			}
			notifyDataSetChanged();
		}
	}

	public void setData(Object data) {
		this.collectionBean = (CollectionBean) data;
		notifyDataSetChanged();
	}

	/**
	 * Removes by index and then rebinds every row, so the positions captured by each row's
	 * listeners are refreshed.
	 */
	public void removeItem(int position) {
		List<CollectionBean.ResultListBean> resultList = new ArrayList<>();
		collectionBean.getResultList().remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Toggling keeps the existing flags and lists; only exitEditMode and resetSelection clear
	 * them.
	 */
	public void toggleEditMode() {
		editMode = !editMode;
		notifyDataSetChanged();
	}

	public void exitEditMode() {
		clearSelectedFlags();
		editMode = false;
		selectedIds.clear();
		selectedPositions.clear();
		selectedTypes.clear();
		notifyDataSetChanged();
	}

	/**
	 * Clears the same state as exitEditMode but does not notify, so visible rows keep their
	 * current checkboxes until the next rebind.
	 */
	public void resetSelection() {
		clearSelectedFlags();
		editMode = false;
		selectedIds.clear();
		selectedPositions.clear();
		selectedTypes.clear();
	}

	private void clearSelectedFlags() {
		if (collectionBean != null && collectionBean.getResultList() != null) {
			for (CollectionBean.ResultListBean result : collectionBean.getResultList()) {
				result.setSelected(false);
			}
		}
	}

	/**
	 * Each getter returns the live list, which later toggles, selectAll and the clear methods
	 * change in place.
	 */
	public List<String> getSelectedTypes() {
		return selectedTypes;
	}

	public List<String> getSelectedIds() {
		return selectedIds;
	}

	public List<String> getSelectedPositions() {
		return selectedPositions;
	}
}
