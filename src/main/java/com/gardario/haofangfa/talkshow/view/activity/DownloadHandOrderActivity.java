/*
 * Lets the user reorder the downloaded items of one course by long-press dragging, then saves the
 * new order. onCreate reads the course id, starts loadData, and binds a drag-enabled list to
 * downloadList. loadData fills that same list from UserStore on an IO thread and switches the
 * status layout to content or empty on the main thread. Drags swap entries in downloadList in
 * place, so the list holds the on-screen order. The confirm button writes each item's index to
 * UserStore as its order and closes; cancel closes without writing.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手动排序
 */
public class DownloadHandOrderActivity extends BaseActivity implements StatusLayoutListener {
    private SwipeRecyclerView recyclerView;
    private StatusLayoutManager statusLayoutManager;
    private CommonAdapter<DownloadBean> adapter;
    /**
     * Backing list shared by the adapter, the drag listener and the confirm handler; its order at
     * confirm time is the order that gets saved.
     */
    private List<DownloadBean> downloadList;
    private TextView cancelView, sureView;
    /**
     * Stays empty unless the launching intent carries "courseId"; loadData will not query with a
     * null or empty value.
     */
    private String courseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_hand_order);
        initHeader();
        setHeadTitle("手动排序");
        // getStringExtra returns null when the extra is absent, and loadData treats that like an
        // empty id.
        courseId = getIntent().getStringExtra("courseId");
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recy_order);
        cancelView = (TextView) findViewById(R.id.tv_order_cannel);
        sureView = (TextView) findViewById(R.id.tv_order_sure);
        // Starts on the loading view; loadData later replaces it with the content view or the
        // empty view.
        statusLayoutManager = StatusLayoutHelper.create(recyclerView,this,this);
        statusLayoutManager.showLoading();
        downloadList = new ArrayList<>();

        // The query result is delivered asynchronously on the main thread, into the same
        // downloadList that the adapter below wraps.
        loadData();


        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        // The adapter wraps downloadList directly, so additions, swaps and removals in that list
        // are what the rows show.
        adapter = new CommonAdapter<DownloadBean>(this, R.layout.download_chapter_item, downloadList) {
            @Override
            protected void convert(ViewHolder holder, DownloadBean s, int position) {
                ImageView iconView = holder.getView(R.id.iv_down_delete);
                holder.setText(R.id.download_item_course_title, s.getClassTitle());
                holder.setText(R.id.download_item_time, s.getDuringTime());
                // getFileSize is a numeric string in bytes; it is parsed to a long and passed
                // through formatFileSize, which maps negative values to "0".
                holder.setText(R.id.download_item_num, "" + formatFileSize(Long.parseLong(s.getFileSize())));
                iconView.setImageResource(R.mipmap.download_item_order);

                LogUtils2.log("dao.getFileSettingOrder = " + UserStore.getInstance().getFileSettingOrder(Integer.valueOf(s.getClassId())));

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                DownloadBean s = downloadList.get(position);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // A long press starts a drag that calls onItemMove below; swipe-to-delete is turned off,
        // so rows can only be moved.
        recyclerView.setLongPressDragEnabled(true); // 长按拖拽
        recyclerView.setItemViewSwipeEnabled(false); // 关闭滑动删除

        // 监听拖拽，更新UI。
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 此方法在Item拖拽交换位置时被调用。
                // 第一个参数是要交换为之的Item的ViewHolder
                // 第二个参数是目标位置的Item的ViewHolder
                // 交换数据，并更新adapter。
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // The backing list is swapped before notifyItemMoved so downloadList keeps the
                // same order as the rows, which the confirm handler relies on when it saves
                // positions.
                Collections.swap(downloadList, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                String name_first = downloadList.get(fromPosition).getClassTitle();
                String name_last = downloadList.get(toPosition).getClassTitle();
                LogUtils2.log("fromPosition = " + fromPosition+"  ,  toPosition = " +toPosition );
                // 返回true，表示数据交换成功，ItemView可以交换位置。
                return true;
            }

            // Removes the entry at the row's current adapter position from downloadList, then
            // notifies the adapter so list indexes and rows stay aligned.
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // 此方法在Item在侧滑删除时被调用。
                
                // 从数据源移除该Item对应的数据，并刷新Adapter。
                int adapterPosition = srcHolder.getAdapterPosition();
                downloadList.remove(adapterPosition);
                adapter.notifyItemRemoved(adapterPosition);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadHandOrderActivity.this.finish();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves each item's current list index as its order, keyed by class id. For
                // example, rows A, B, C dragged into C, A, B give C 0, A 1 and B 2.
                for (int i = 0; i < downloadList.size(); i++) {
                    LogUtils2.log("ordersure  = " + downloadList.get(i).getClassTitle() +" ,  posi = " + i);
                    UserStore.getInstance().updateOrder(downloadList.get(i).getClassId(), i);
                }
                ToastUtils.show("手动排序成功");
                DownloadHandOrderActivity.this.finish();
            }
        });
    }

    /**
     * Closes the screen with an error toast when no course id is known; otherwise reads the
     * course's download list from UserStore off the main thread and appends it to downloadList.
     */
    public void loadData() {
        if (courseId == null || courseId.isEmpty()) {
            ToastUtils.showError("视频不存在，请重新下载");
            finish();
            return;
        }
        Observable.create(new ObservableOnSubscribe<List<DownloadBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadBean>> emitter) throws Exception {
                // Runs on an IO thread because of subscribeOn; exactly one list is emitted and
                // handled by the consumer below on the main thread.
                emitter.onNext(UserStore.getInstance().getDownloadList(courseId, true));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DownloadBean>>() {
                    @Override
                    public void accept(List<DownloadBean> downloadVideos) throws Exception {
                        // Appends rather than replaces. An empty result switches to the empty
                        // view, and one or more items switch to the content view.
                        downloadList.addAll(downloadVideos);
                        if (downloadList.size() > 0) {
                            statusLayoutManager.showContent();
                        } else {
                            statusLayoutManager.showEmpty();
                        }
                    }
                });
    }


    @Override
    public void onCustomerChildClick(View customerChildClick) {

    }

    /**
     * Retries from the empty view: shows loading again and reruns loadData, which appends to the
     * list that the empty result left empty.
     */
    @Override
    public void onEmptyChildClick(View retryView) {
        statusLayoutManager.showLoading();
        loadData();
    }

    @Override
    public void onErrorChildClick(View retryView) {

    }


    /**
     * 转换文件大小
     */
    private String formatFileSize(long filesize) {
        // Negative sizes become "0"; zero and positive sizes are formatted by
        // StorageUtils.formatSize.
        if (filesize < 0) return "0";
        return StorageUtils.formatSize(filesize);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
