/*
 * Shows downloaded courses with one row per group. Each group is a list of DownloadBean: its first
 * bean supplies the title and image, and its size gives the file count. Outside edit mode a row
 * tap goes to the listener. After toggleEditMode, checkboxes appear, a row tap flips the checkbox,
 * and the checkbox listener keeps course ids and string positions in two parallel lists and posts
 * a DownloadSelectionEvent. deleteSelected and a long press each confirm through a dialog, delete
 * records and files, shrink groups, post a RefreshEvent and rebind every row.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.gardario.haofangfa.event.RefreshEvent;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.event.DownloadSelectionEvent;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.DownloadHolder;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载页 - 已下载Adapter
 */

public class AlreadyDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ItemPositionClickListener listener;

    private Map<String, Integer> positionById = new ConcurrentHashMap<>();
    /**
     * Course ids of the checked rows, sent with each DownloadSelectionEvent and deleted from
     * UserStore in deleteSelected.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Positions are stored as strings so that remove("" + position) removes by value; with an int,
     * List.remove(int) would drop by index instead.
     */
    private List<String> selectedPositions = new ArrayList<>();
    /**
     * Read on every bind to choose checkbox visibility and the root click behaviour, and read
     * again inside the checkbox listener.
     */
    private boolean editMode = false;

    /**
     * The caller's list is held directly, so deletions here also shrink the list the caller passed
     * in.
     */
    private List<List<DownloadBean>> groups;


    public AlreadyDownloadAdapter(Context context, List<List<DownloadBean>> datas, ItemPositionClickListener listener) {
        this.context = context;
        this.groups = datas;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item, parent, false);
        DownloadHolder viewHolder = new DownloadHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final DownloadHolder downloadHolder = (DownloadHolder) holder;
        // The first bean stands for the whole group, so an empty inner list would throw
        // IndexOutOfBoundsException here.
        final DownloadBean bean = groups.get(position).get(0);
        downloadHolder.getDownloadIcon().setVisibility(View.GONE);
        downloadHolder.getProgress().setVisibility(View.GONE);
        // The check state is restored from the selection list.
        downloadHolder.getCheckBox().setOnCheckedChangeListener(null);
        // The recycled holder may still carry the listener from its previous position, which is
        // why it was cleared first; otherwise this setChecked would add or remove that old
        // position in the selection lists.
        downloadHolder.getCheckBox().setChecked(selectedPositions.contains("" + position));

        View.OnClickListener rootViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the checkbox fires the checked listener set below, and that listener
                // updates the selection.
                downloadHolder.getCheckBox().setChecked(!downloadHolder.getCheckBox().isChecked());
            }
        };
        // Both branches replace the root click listener, so a recycled row never keeps the click
        // behaviour of the other mode.
        if (editMode) {
            downloadHolder.getCheckBox().setVisibility(View.VISIBLE);
            downloadHolder.getRootLayout().setOnClickListener(rootViewClickListener);
        } else {
            downloadHolder.getCheckBox().setVisibility(View.GONE);
            downloadHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean and position are captured at bind time; rows are rebound after
                    // deletions, which refreshes them.
                    listener.itemOnclick(bean, position);
                }
            });
        }

        downloadHolder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Outside edit mode, check changes leave the selection untouched.
                if (editMode) {
                    if (isChecked) {
                        // Checking rows 0 and 2, for example, gives selectedPositions ["0", "2"];
                        // unchecking removes the first equal entry.
                        selectedIds.add(bean.getSrcCourseId());
                        selectedPositions.add("" + position);
                    } else {
                        selectedIds.remove(bean.getSrcCourseId());
                        selectedPositions.remove("" + position);
                    }

                    EventBus.getDefault().post(new DownloadSelectionEvent(selectedIds));
                }
            }
        });


        // INVISIBLE hides the size but keeps its space in the layout, unlike GONE.
        downloadHolder.getSize().setVisibility(View.INVISIBLE);
        // The class title is used when the course title is null; the image URL below falls back
        // the same way.
        downloadHolder.getCourseTitle().setText(bean.getSrcCourseTitle() == null ? bean.getClassTitle() : bean.getSrcCourseTitle());
        // A group of 3 beans, for example, shows "共3个文件".
        downloadHolder.getDownloadNum().setText("共" + groups.get(position).size() + "个文件");
        String url = bean.getSrcCourseImageurl() == null ? bean.getClassImageUrl() : bean.getSrcCourseImageurl();
        ImageLoader2.loadNetworkImage(context, url, downloadHolder.getIcon());

        downloadHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new CommonDialog.ConfirmDialogBuilder(context)
                        .setMessage("是否确认删除？")
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // The course record is deleted by the first bean's course id, and
                                // then each downloaded file of the group is deleted.
                                UserStore.getInstance().deleteCourse(bean.getSrcCourseId());
                                for (DownloadBean item : groups.get(position)) {
                                    new File(item.getDownloadPath()).delete();
                                }
                                // remove(Object) drops the first group equal to this one, and the
                                // full rebind then recomputes the positions captured by the
                                // remaining rows.
                                groups.remove(groups.get(position));
                                EventBus.getDefault().post(new RefreshEvent());
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("取消", (DialogCallbacks.ButtonListeners.OnCancelListener) null)
                        .setCancelable(true).create().show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setData(List<List<DownloadBean>> datas) {
        // The previous list is emptied in place before the reference is swapped, so any other
        // holder of that list sees it empty.
        groups.clear();
        groups = datas;
        notifyDataSetChanged();
    }

    public void toggleEditMode() {
        // Rebinding every row applies the new checkbox visibility and click listener; the current
        // selection is kept.
        editMode = !editMode;
        notifyDataSetChanged();
    }

    /**
     * Leaves edit mode and drops the selection. The rebind unchecks the rows because check state
     * is restored from selectedPositions.
     */
    public void clearSelection() {
        editMode = false;
        selectedIds.clear();
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void deleteSelected() {

        // The count in the message is the number of selected course ids.
        String msg = "是否确认删除已选的" + selectedIds.size() + "项？";
        CommonDialog.ConfirmDialogBuilder builder = new CommonDialog.ConfirmDialogBuilder(context)
                .setMessage(msg).setTitle("温馨提示")
                .setPositiveButton("确定", new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        //由于删除过程中列表会刷新,下标指向会发生变化,所以从大到小排序然后删除.
                        Collections.sort(selectedPositions, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                String p1 = (String) o1;
                                String p2 = (String) o2;
                                //比较大小
                                return compareReverse(p1, p2);
                            }

                            //反向比较
                            public int compareReverse(String p1, String p2) {
                                // The strings are parsed to ints so the comparison is numeric:
                                // ["2", "10", "9"] sorts to ["10", "9", "2"], while a string
                                // comparison would give "9", "2", "10".
                                return Integer.valueOf(p2).compareTo(Integer.valueOf(p1));
                            }
                        });

                        // Empty ids are skipped; each remaining id has its course record deleted.
                        for (String url : selectedIds) {
                            if (!TextUtils.isEmpty(url)) {
                                UserStore.getInstance().deleteCourse(url);
                            }
                        }
                        // Removing in descending order keeps the lower indexes valid: with
                        // selected positions 0 and 2, index 2 goes first, so index 0 still points
                        // at the right group.
                        for (String delPosition : selectedPositions) {
                            int position = Integer.valueOf(delPosition);
                            for (DownloadBean item : groups.get(position)) {
                                new File(item.getDownloadPath()).delete();
                            }
                            // position is an int here, so this is List.remove(int) and removes by
                            // index.
                            groups.remove(position);
                        }

                        selectedPositions.clear();
                        selectedIds.clear();
                        // Leaving edit mode here means the rebind below hides the checkboxes
                        // again.
                        editMode = false;

                        EventBus.getDefault().post(new RefreshEvent());
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("取消", new DialogCallbacks.ButtonListeners.OnCancelListener() {
                    @Override
                    public void onClick() {
                        // Cancelling discards the whole selection and leaves edit mode, not just
                        // the delete.
                        selectedPositions.clear();
                        selectedIds.clear();
                        editMode = false;
                        notifyDataSetChanged();
                    }
                })
                .setCancelable(true);

        builder.create().show();
    }


}
