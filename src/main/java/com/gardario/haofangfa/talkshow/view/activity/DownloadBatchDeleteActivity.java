/*
 * Lets the user pick downloads of one course and delete them in a batch. The list is read from
 * UserStore on an io thread and shown with a checkbox per row. Three parallel lists (paths, beans,
 * URLs) hold the selection and are kept in step with each bean's check flag by every click
 * handler. Deleting, after a confirm dialog, removes store records, files and download tasks. It
 * then posts EventBus events so listening screens refresh, and closes the screen once nothing is
 * left.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.event.ItemSelectEvent;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.UpdateDownloadEvent;
import com.gardario.haofangfa.talkshow.event.DeleteSelectEvent;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists one course's downloads (courseId from the intent) with checkboxes. Chosen items are
 * deleted from UserStore and from disk.
 */
public class DownloadBatchDeleteActivity extends BaseActivity implements
        StatusLayoutListener {

    private RecyclerView recyclerView;
    private CommonAdapter<DownloadBean> downloadAdapter;
    private List<DownloadBean> downloads;
    /**
     * Overwritten by the intent extra in onCreate, which may be null; loadDownloads checks for
     * null or empty before using it.
     */
    private String courseId = "";
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    private TextView cancelButton;
    private TextView deleteButton;
    private StatusLayoutManager statusLayoutManager;
    /**
     * selectedPaths, selectedBeans and selectedUrls change together. The size of selectedPaths
     * drives the delete label, the select-all icon and the event sent to listeners.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private List<DownloadBean> selectedBeans = new ArrayList<>();
    private List<String> selectedUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_batch_delete);
        initHeader();
        setHeadTitle("批量删除");
        courseId = getIntent().getStringExtra("courseId");

        recyclerView = (RecyclerView) findViewById(R.id.recy_delete);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_delete_all);
        selectAllIcon = (ImageView) findViewById(R.id.iv_delete_all);
        cancelButton = (TextView) findViewById(R.id.tv_delete_cannel);
        deleteButton = (TextView) findViewById(R.id.tv_delete_sure);

        // The loading layout stays until loadDownloads shows either the success or the empty
        // layout.
        statusLayoutManager = StatusLayoutHelper.create(recyclerView, this, this);
        statusLayoutManager.showLoadingLayout();

        // The adapter is given this list and the code only changes it in place (addAll, removeAll)
        // followed by notifyDataSetChanged.
        downloads = new ArrayList<>();

        LinearLayoutManager layoutManage = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManage);

        downloadAdapter = new CommonAdapter<DownloadBean>(DownloadBatchDeleteActivity.this,
                R.layout.download_chapter_item, downloads) {
            @Override
            protected void convert(ViewHolder holder, DownloadBean download,
                                      int position) {
                ImageView deleteButton = holder.getView(R.id.iv_down_delete);
                CheckBox itemCheckBox = holder.getView(R.id.download_item_checkbox);
                itemCheckBox.setVisibility(View.VISIBLE);
                // The checkbox is set from the bean's flag on every bind, so recycled rows show
                // the right state.
                itemCheckBox.setChecked(download.isCheck());
                holder.setText(R.id.download_item_course_title, download.getClassTitle());
                TextView timeTextView = holder.getView(R.id.download_item_time);
                if (!TextUtils.isEmpty(download.getDuringTime())) {
                    timeTextView.setVisibility(View.VISIBLE);
                    timeTextView.setText(download.getDuringTime());
                } else {
                    timeTextView.setVisibility(View.GONE);
                }
                // fileSize is stored as a string and parsed here; a negative value is shown as
                // "0".
                holder.setText(R.id.download_item_num, "" + formatFileSize(Long.parseLong(download.getFileSize())));
                // Deletion here is batch only, so the per-row delete icon is hidden.
                deleteButton.setVisibility(View.GONE);
            }
        };
        recyclerView.setAdapter(downloadAdapter);

        downloadAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                DownloadBean download = downloads.get(position);
                CheckBox itemCheckBox = view.findViewById(R.id.download_item_checkbox);
                // The toggle is decided from the row's checkbox as displayed; the bean flag and
                // the checkbox are then both flipped so they agree.
                if (!itemCheckBox.isChecked()) {
                    selectedPaths.add(download.getDownloadPath());
                    selectedBeans.add(download);
                    LogUtils2.d("data = " + downloads.size() + " , delPosMap = " + selectedBeans.size() + " , position = " + position);
                    selectedUrls.add(download.getUrl());
                    download.setCheck(true);
                    itemCheckBox.setChecked(true);
                } else {
                    // List.remove(Object) drops only the first equal entry from each list.
                    selectedPaths.remove(download.getDownloadPath());
                    selectedBeans.remove(download);
                    selectedUrls.remove(download.getUrl());
                    download.setCheck(false);
                    itemCheckBox.setChecked(false);
                }
                // Sends the current selection so DownloadActivity.delEvent can switch its button
                // between 删除 and 取消.
                EventBus.getDefault().post(new DeleteSelectEvent(selectedPaths));
                downloadAdapter.notifyDataSetChanged();
                deleteButton.setText("删除(" + selectedPaths.size() + ")");
                // The icon shows "all selected" only when the selection count equals the list
                // size, e.g. 3 of 3 rows.
                if (selectedPaths.size() == downloads.size()) {
                    selectAllIcon.setBackgroundResource(R.mipmap.select_down_yes);
                } else {
                    selectAllIcon.setBackgroundResource(R.mipmap.select_down_no);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        loadDownloads();

        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows not yet checked are added, so rows selected earlier are not listed
                // twice.
                for (int i = 0; i < downloads.size(); i++) {
                    if (!downloads.get(i).isCheck()) {
                        selectedPaths.add(downloads.get(i).getDownloadPath());
                        selectedBeans.add(downloads.get(i));
                        selectedUrls.add(downloads.get(i).getUrl());
                        downloads.get(i).setCheck(true);
                    }
                }
                selectAllIcon.setBackgroundResource(R.mipmap.select_down_yes);
                downloadAdapter.notifyDataSetChanged();
                deleteButton.setText("删除(" + selectedPaths.size() + ")");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection lists and every bean flag, then redraws with a count of 0.
                selectedPaths.clear();
                selectedBeans.clear();
                selectedUrls.clear();

                for (int i = 0; i < downloads.size(); i++) {
                    downloads.get(i).setCheck(false);
                }
                selectAllIcon.setBackgroundResource(R.mipmap.select_down_no);
                downloadAdapter.notifyDataSetChanged();
                deleteButton.setText("删除(" + selectedPaths.size() + ")");
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog.ConfirmDialogBuilder(DownloadBatchDeleteActivity.this)
                        .setMessage("是否要删除已选内容？")
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", new DialogCallbacks.ButtonCallbacks.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // For each selected path the store record is deleted before the
                                // file on disk.
                                for (String path : selectedPaths) {
                                    //删除存储中的记录
                                    UserStore.getInstance().deleteDownloadByPath(path);
                                    //删除本地文件
                                    (new File(path)).delete();
                                }
                                // Removes the chosen beans from the shown list; removeAll matches
                                // them with equals.
                                downloads.removeAll(selectedBeans);

                                for (String url : selectedUrls) {
                                    // Download tasks are keyed by URL in OkDownload, so each
                                    // selected URL's task is removed too.
                                    com.lzy.okserver.OkDownload.getInstance().removeTask(url);
                                }

                                selectedBeans.clear();
                                selectedPaths.clear();
                                selectedUrls.clear();
                                deleteButton.setText("删除(" + selectedPaths.size() + ")");
                                // DownloadActivity handles both of these events by rebuilding its
                                // storage line.
                                EventBus.getDefault().post(new ItemSelectEvent(2, "0"));
                                EventBus.getDefault().post(new UpdateDownloadEvent(0));
                                downloadAdapter.notifyDataSetChanged();
                                // An empty list leaves nothing to manage, so the screen closes.
                                if (downloads.size() <= 0) {
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                        .setCancelable(true)
                        .create().show();
            }
        });

    }

    public void loadDownloads() {
        // Without a course id there is nothing to query: a toast is shown and the screen closes.
        if (courseId == null || courseId.isEmpty()) {
            ToastUtils.showShortToast("视频不存在，请重新下载");
            finish();
        } else {
            Observable.create(new ObservableOnSubscribe<List<DownloadBean>>() {
                @Override
                public void subscribe(ObservableEmitter<List<DownloadBean>> emitter) throws Exception {
                    // Runs on an io thread via subscribeOn and emits the whole list once.
                    emitter.onNext(UserStore.getInstance().getDownloadList(courseId));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DownloadBean>>() {
                @Override
                public void accept(List<DownloadBean> downloadBeenList) throws Exception {
                    // Results are appended, not replaced. The retry path only runs from the empty
                    // layout, when the list is already empty.
                    downloads.addAll(downloadBeenList);
                    if (downloads.size() > 0) {
                        statusLayoutManager.showSuccessLayout();
                    } else {
                        statusLayoutManager.showEmptyLayout();
                    }
                }
            });
        }
    }

    @Override
    public void onErrorChildClick(View v) {
    }

    @Override
    public void onEmptyChildClick(View v) {
        // Retry from the empty layout: show loading again and query the store anew.
        statusLayoutManager.showLoadingLayout();
        this.loadDownloads();
    }

    @Override
    public void onCustomerChildClick(View v) {

    }

    private String formatFileSize(long fileLength) {
        // Negative lengths become "0"; other values go to StorageUtils.formatSize as a double.
        if (fileLength < 0) {
            return "0";
        }
        return StorageUtils.formatSize((double) fileLength);
    }

    @Override
    protected void onDestroy() {
        // This screen only posts events and never registers with EventBus, so there is nothing to
        // unregister here.
        super.onDestroy();
    }
}
