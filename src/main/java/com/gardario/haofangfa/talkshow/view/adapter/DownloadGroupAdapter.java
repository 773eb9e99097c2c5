/*
 * Shows downloaded courses as groups: one row per inner list of DownloadBean, whose first element
 * supplies the course title, image and id. Outside edit mode a row tap passes that first bean to
 * the ItemClickListener. In edit mode the row and its checkbox toggle selection, which is kept as
 * two parallel lists (course ids and row positions) and broadcast as a UrlsEvent. A long press
 * deletes one course, and confirmDeleteSelected deletes every selected course; both remove the
 * database records, OkDownload tasks and files of each chapter, then drop the groups and post an
 * ItemSelectEvent.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.listener.ItemClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.view.holder.DownloadHolder;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.event.ItemSelectEvent;
import com.gardario.haofangfa.talkshow.event.UrlsEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载页课程分组显示
 */

public class DownloadGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each inner list must be non-empty, because onBindViewHolder reads its element 0.
     */
    private List<List<DownloadBean>> groups;
    private Context context;
    private ItemClickListener itemClickListener;

    private Map<String, Integer> selectedIndexMap = new ConcurrentHashMap<>();

    /**
     * Course ids of checked rows in the order they were checked, used for deletion and sent in
     * UrlsEvent.
     */
    private List<String> selectedCourseIds = new ArrayList<>();

    /**
     * Positions of checked rows stored as decimal strings, used to restore the check state on bind
     * and to remove groups by index.
     */
    private List<String> selectedKeys = new ArrayList<>();

    /**
     * When true, rows show checkboxes and clicks toggle selection instead of opening the course.
     */
    private boolean editMode = false;


    public DownloadGroupAdapter(Context context, List<List<DownloadBean>> objList, ItemClickListener itemClickListener) {
        this.context = context;
        this.groups = objList;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.download_item, viewGroup, false);
        DownloadHolder vh = new DownloadHolder(layout);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DownloadHolder viewHolder = (DownloadHolder) holder;

        final List<DownloadBean> beans = groups.get(position);
        final DownloadBean bean = beans.get(0);
        viewHolder.getDownloadIcon().setVisibility(View.GONE);

        // Check state is restored from selectedKeys on every bind.
        viewHolder.getCheckBox().setOnCheckedChangeListener(null);
        // The old listener was detached just above, so this setChecked on a recycled holder cannot
        // fire the previous row's listener and add or remove a selection.
        viewHolder.getCheckBox().setChecked(selectedKeys.contains(position + ""));

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only flips the checkbox, so the selection lists are updated in one
                // place, the change listener below.
                viewHolder.getCheckBox().setChecked(!viewHolder.getCheckBox().isChecked());
            }
        };
        if (editMode) {
            viewHolder.getCheckBox().setVisibility(View.VISIBLE);
            viewHolder.getRootLayout().setOnClickListener(clickListener);
        } else {
            viewHolder.getCheckBox().setVisibility(View.GONE);
            viewHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.itemOnclick(bean);
                }
            });
        }
        viewHolder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Check changes outside edit mode leave the selection untouched.
                if (editMode) {
                    if (isChecked) {
                        //选中
                        selectedCourseIds.add(bean.getSrcCourseId());
                        selectedKeys.add(position + "");
                    } else {
                        selectedCourseIds.remove(bean.getSrcCourseId());
                        // This is remove(Object) with a String, so it drops the matching position
                        // string rather than the element at that index.
                        selectedKeys.remove(position + "");
                    }

                    // Each check change posts the whole current list of selected course ids.
                    EventBus.getDefault().post(new UrlsEvent(selectedCourseIds));
                }
            }
        });

        // Falls back to the chapter's class title when there is no source course title; the image
        // URL below uses the same fallback.
        viewHolder.getCourseTitle().setText(bean.getSrcCourseTitle() == null ? bean.getClassTitle() : bean.getSrcCourseTitle());

        viewHolder.getDownloadNum().setText("共" + groups.get(position).size() + "节");
        long totalSize = 0;
        // Sums the converted size strings of all chapters in the group; for example "1024" and
        // "2048" give 3072 before formatting. Each string must parse as a long.
        for (int i = 0; i < groups.get(position).size(); i++) {
            totalSize += Long.valueOf(groups.get(position).get(i).getConvertFileSize());
        }
        LogUtils2.log("temp = " + StorageUtils.formatFileSize(totalSize));
        viewHolder.getSize().setText(StorageUtils.formatFileSize(totalSize));

        String url = bean.getSrcCourseImageurl() == null ? bean.getClassImageUrl() : bean.getSrcCourseImageurl();

        ImageLoader2.loadImageNoError(context, url, viewHolder.getIcon());

        //长按删除整个课程
        viewHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new CommonDialog.ConfirmDialogBuilder(context)
                        .setMessage("是否要删除该课程下所有已下载内容？")
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", new BaseDialog.DialogCallbacks.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                if (bean != null) {
                                    // The course's records are read again from the store by source
                                    // course id rather than taken from this group, so the deletion
                                    // covers whatever the store lists for that course.
                                    List<DownloadBean> list = UserStore.getInstance().getDownloadList(bean.getSrcCourseId(), true);
                                    if (list != null && list.size() > 0) {
                                        for (int j = 0; j < list.size(); j++) {
                                            //查询数据库，移除下载信息
                                            UserStore.getInstance().deleteDownloadByPath(list.get(j).getDownloadPath());
                                            com.lzy.okserver.OkDownload.getInstance().removeTask(list.get(j).getUrl());
                                            new File(list.get(j).getDownloadPath()).delete();
                                        }
                                    }
                                    UserStore.getInstance().deleteCourse(bean.getSrcCourseId());
                                    // The bounds check guards against a position captured at bind
                                    // time that no longer fits the list.
                                    if (groups != null && groups.size() > 0 && groups.size() > position) {
                                        groups.remove(groups.get(position));
                                    }
                                    EventBus.getDefault().post(new ItemSelectEvent(2, "0"));
                                    notifyDataSetChanged();
                                }

                            }
                        }).setNegativeButton("取消", null)
                        .setCancelable(true).create().show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

    }


    @Override
    public int getItemCount() {
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    /**
     * Clears the list held now before replacing it, so passing the same list object back leaves
     * the adapter with no rows.
     */
    public void setGroups(List<List<DownloadBean>> newGoods) {
        groups.clear();
        this.groups = newGoods;
        notifyDataSetChanged();
    }

    /**
     * Keeps any current selection; only exitEditMode and the delete dialog clear it.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        editMode = false;
        selectedCourseIds.clear();
        selectedKeys.clear();
        notifyDataSetChanged();
    }

    public void confirmDeleteSelected() {

        new CommonDialog.ConfirmDialogBuilder(context)
                .setMessage("是否确认删除已选的" + selectedCourseIds.size() + "项？")
                .setTitle("温馨提示")
                .setPositiveButton("确定", new BaseDialog.DialogCallbacks.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        //数据库删除记录，文件删除
                        // 按位置从大到小排序，以便从后往前移除分组
                        Collections.sort(selectedKeys, new Comparator() {
                            public int compare(Object object1, Object object2) {// 实现接口中的方法
                                String p1 = (String) object1; // 强制转换
                                String p2 = (String) object2;
                                return compareDescending(p1, p2);
                            }

                            public int compareDescending(String p1, String p2) {
                                // Keys compare as integers, not strings, so "10" comes before "9";
                                // for example a selection of "2","10","9" sorts to "10","9","2".
                                return Integer.valueOf(p2).compareTo(Integer.valueOf(p1));
                            }
                        });
                        // Deletion here is driven by course ids, while the group removal below is
                        // driven by positions; the checkbox listener keeps the two lists in step.
                        for (String courseId : selectedCourseIds) {
                            if (!TextUtils.isEmpty(courseId)) {
                                List<DownloadBean> list = UserStore.getInstance().getDownloadList(courseId, true);
                                if (list != null && list.size() > 0) {
                                    for (int j = 0; j < list.size(); j++) {
                                        //查询数据库，移除下载信息
                                        UserStore.getInstance().deleteDownloadByPath(list.get(j).getDownloadPath());
                                        com.lzy.okserver.OkDownload.getInstance().removeTask(list.get(j).getUrl());
                                        new File(list.get(j).getDownloadPath()).delete();
                                    }
                                }
                                UserStore.getInstance().deleteCourse(courseId);
                                new File(courseId).delete();
                            }
                        }
                        for (String groupPosition : selectedKeys) {//移除数据源中选中的所有分组
                            // Assigning to int makes remove use the index overload, not
                            // remove(Object). Going from high to low keeps lower indices valid:
                            // removing index 1 before 3 would shift the old group 3 to index 2.
                            int index = Integer.valueOf(groupPosition);
                            groups.remove(index);
                        }
                        // Selection and edit mode are reset so old positions are not reused on the
                        // next bind.
                        selectedKeys.clear();
                        selectedCourseIds.clear();
                        editMode = false;
                        EventBus.getDefault().post(new ItemSelectEvent(2, "0"));
                        notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", new BaseDialog.DialogCallbacks.CancelClickListener() {
            @Override
            public void onClick() {
                // Cancel also clears the selection and leaves edit mode, the same end state as a
                // finished deletion without the removals.
                selectedKeys.clear();
                selectedCourseIds.clear();
                editMode = false;
                notifyDataSetChanged();
            }
        })
                .setCancelable(true).create().show();
    }
}
