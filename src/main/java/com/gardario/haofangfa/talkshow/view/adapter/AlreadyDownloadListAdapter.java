/*
 * Lists single downloaded files (DownloadBean) with duration and formatted size. In edit mode a
 * row tap flips the bean's own check flag, records the file's path, position and url in three
 * parallel lists, posts a DownloadSelectionEvent with the paths, and rebinds. Check state on bind
 * is read from the bean, so clearSelection and cancel reset the flags as well as the lists.
 * deleteSelected deletes records and files by path, removes rows in descending index order, resets
 * the selection and edit mode, and posts a RefreshEvent. A long press deletes one file after
 * confirmation.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardario.haofangfa.event.RefreshEvent;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.event.DownloadSelectionEvent;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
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

public class AlreadyDownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ItemPositionClickListener listener;

    private Map<String, Integer> positionById = new ConcurrentHashMap<>();
    /**
     * Paths of the selected files; these drive the deletion and the count in the confirm message.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Kept as Integer so that remove(Integer.valueOf(position)) removes by value rather than by
     * index.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private List<String> selectedUrls = new ArrayList<>();
    private boolean editMode = false;

    /**
     * The caller's list is held directly and shrinks on every deletion.
     */
    private List<DownloadBean> data;


    public AlreadyDownloadListAdapter(Context context, List<DownloadBean> datas, ItemPositionClickListener listener) {
        this.context = context;
        this.data = datas;
        this.listener = listener;
    }

    /**
     * Turns a size into display text: -5, for example, becomes "0", while 0 or more goes to
     * StorageUtils.formatSize widened to a double.
     */
    private String formatSize(long finalSize) {
        // A negative size is shown as plain "0", without going through StorageUtils.
        if (finalSize < 0) {
            finalSize = 0;
            return finalSize + "";
        }
        return StorageUtils.formatSize((double) finalSize);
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
        final DownloadBean bean = data.get(position);
        downloadHolder.getDownloadIcon().setVisibility(View.GONE);
        downloadHolder.getProgress().setVisibility(View.GONE);
        downloadHolder.getDownloadNum().setVisibility(View.GONE);
        // Only the root click listener below changes the selection, so setting the box from the
        // bean's flag here has no selection side effect.
        downloadHolder.getCheckBox().setChecked(bean.isCheck());

        View.OnClickListener rootViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current box state decides the direction: tapping an unchecked row at
                // position 4 adds its path, 4 and its url, and sets the flag.
                if (!downloadHolder.getCheckBox().isChecked()) {
                    selectedPaths.add(bean.getDownloadPath());
                    selectedPositions.add(position);
                    LogUtils2.log("data = " + data.size() + " , delPosition = " + selectedPositions.size() + " , position = " + position);
                    selectedUrls.add(bean.getUrl());
                    bean.setCheck(true);
                    downloadHolder.getCheckBox().setChecked(true);
                } else {
                    selectedPaths.remove(bean.getDownloadPath());
                    // Integer.valueOf forces remove(Object); a plain int would remove whatever
                    // sits at that index.
                    selectedPositions.remove(Integer.valueOf(position));
                    selectedUrls.remove(bean.getUrl());
                    bean.setCheck(false);
                    downloadHolder.getCheckBox().setChecked(false);
                }
                EventBus.getDefault().post(new DownloadSelectionEvent(selectedPaths));
                // The full rebind redraws every row from its bean flag, so all checkboxes stay
                // consistent with the lists.
                notifyDataSetChanged();
            }
        };
        // Both branches replace the root click listener, so a recycled row never keeps the other
        // mode's behaviour.
        if (editMode) {
            downloadHolder.getCheckBox().setVisibility(View.VISIBLE);
            downloadHolder.getRootLayout().setOnClickListener(rootViewClickListener);
        } else {
            downloadHolder.getCheckBox().setVisibility(View.GONE);
            downloadHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemOnclick(bean, position);
                }
            });
        }

        // Long.parseLong throws NumberFormatException if fileSize is null or not a number, and the
        // same parse repeats below.
        downloadHolder.getSize().setText("大小：" + formatSize(Long.parseLong(bean.getFileSize())));
        downloadHolder.getCourseTitle().setText(bean.getClassTitle());
        ImageLoader2.loadNetworkImage(context, bean.getClassImageUrl(), downloadHolder.getIcon());

        downloadHolder.getIcon().setVisibility(View.GONE);
        // This text is hidden; the visible size is the one shown in the duration layout below.
        downloadHolder.getSize().setVisibility(View.GONE);
        downloadHolder.getDurationLayout().setVisibility(View.VISIBLE);
        downloadHolder.getDuringText().setText(bean.getDuring());
        downloadHolder.getSizeText().setText("" + formatSize(Long.parseLong(bean.getFileSize())));

        downloadHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new CommonDialog.ConfirmDialogBuilder(context)
                        .setMessage("是否确认删除？")
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // The record and the file are deleted by path, and then the bean
                                // is removed by equality rather than by position.
                                UserStore.getInstance().deleteDownloadByPath(bean.getDownloadPath());
                                new File(bean.getDownloadPath()).delete();
                                data.remove(bean);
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
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }

    public void setData(List<DownloadBean> datas) {
        // The old list is emptied in place before the reference changes, so other holders of it
        // see it empty.
        data.clear();
        data = datas;
        notifyDataSetChanged();
    }

    public void toggleEditMode() {
        // Toggling keeps both the selection lists and the bean flags; only visibility and click
        // behaviour change on rebind.
        editMode = !editMode;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        editMode = false;
        selectedPaths.clear();
        selectedPositions.clear();
        selectedUrls.clear();
        // Flags must be reset too, because binding reads check state from each bean rather than
        // from the lists.
        if (data != null) {
            for (DownloadBean downloadBean : data) {
                downloadBean.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    public void deleteSelected() {
        // The count shown is the number of selected paths.
        String msg = "是否确认删除已选的" + selectedPaths.size() + "项？";
        CommonDialog.ConfirmDialogBuilder builder = new CommonDialog.ConfirmDialogBuilder(context)
                .setMessage(msg).setTitle("温馨提示")
                .setPositiveButton("确定", new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        //由于删除过程中列表会刷新,下标指向会发生变化,所以从大到小排序然后删除.
                        Collections.sort(selectedPositions, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                Integer p1 = (Integer) o1;
                                Integer p2 = (Integer) o2;
                                //比较大小
                                return compareReverse(p1, p2);
                            }

                            //反向比较
                            public int compareReverse(Integer p1, Integer p2) {
                                // Descending order, for example [1, 5, 3] becomes [5, 3, 1], so
                                // each removal leaves the lower indexes in place.
                                return p2.compareTo(p1);
                            }
                        });

                        // Records and files are deleted for every selected path before the list
                        // itself is touched.
                        for (String path : selectedPaths) {
                            UserStore.getInstance().deleteDownloadByPath(path);
                            new File(path).delete();
                        }

                        for (int delPosition : selectedPositions) {
                            LogUtils2.log("data = " + data.size() + " , delPosition = " + selectedPositions.size() + " , position = " + delPosition);
                            // Positions at or beyond the current size are skipped; position 7 in a
                            // 5-row list, for example, removes nothing.
                            if (data.size() > delPosition) {
                                data.get(delPosition).setCheck(false);
                                // delPosition is an int, so this removes by index.
                                data.remove(delPosition);
                            }
                        }

                        for (String url : selectedUrls) {
                            com.lzy.okserver.OkDownload.getInstance().hasTask(url);
                        }

                        selectedPositions.clear();
                        selectedPaths.clear();
                        selectedUrls.clear();
                        // Leaving edit mode hides the checkboxes on the rebind below.
                        editMode = false;

                        EventBus.getDefault().post(new RefreshEvent());
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("取消", new DialogCallbacks.ButtonListeners.OnCancelListener() {
                    @Override
                    public void onClick() {
                        selectedPositions.clear();
                        selectedPaths.clear();
                        selectedUrls.clear();
                        editMode = false;
                        // The flags are cleared as well, otherwise rebinding would show the rows
                        // as still checked.
                        for (DownloadBean downloadBean : data) {
                            downloadBean.setCheck(false);
                        }
                        notifyDataSetChanged();
                    }
                })
                .setCancelable(true);

        builder.create().show();
    }


}
