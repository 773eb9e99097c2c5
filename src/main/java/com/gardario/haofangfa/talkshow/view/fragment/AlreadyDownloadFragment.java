/*
 * Lists the courses that have been downloaded, as groups read from UserStore on an io thread and
 * handed to DownloadGroupAdapter on the main thread. The list is reloaded on first setup, on each
 * resume, when a broadcast with action "intent_file_download_finish" arrives, and on each
 * ItemSelectEvent posted to EventBus. Tapping a download remembers it in bean and mSrcCourseId,
 * then opens the downloaded-course screen. A permission reply with code 199 reads that same
 * remembered state to either offer a purchase dialog or open the course. The host screen drives
 * edit mode through edit, del and cancel, which pass straight to the adapter.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.gardario.haofangfa.event.ItemSelectEvent;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.DownLoadPermissionBean;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.ItemClickListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.DownloadGroupAdapter;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AlreadyDownloadFragment extends BaseFragment<ClassDetailsViewModel> implements ItemClickListener,SimpleLoadListener, StatusLayoutListener {
    private RecyclerView recyclerView;
    private View view;
    private DownloadGroupAdapter mAdapter;
    /**
     * This list is given to the adapter at construction. Later loads pass fresh groups through
     * setGroups instead of changing this list.
     */
    private List<List<DownloadBean>> mData = new ArrayList<>();
    private StatusLayoutManager statusLayoutManager;
    /**
     * These hold the last tapped download and its numeric course id, so the 199 reply in
     * loadSuccess can navigate or build the purchase dialog without the tap's arguments.
     */
    private DownloadBean bean;
    private int mSrcCourseId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept because onActivityCreated looks up the children later, after this
        // method has returned.
        view = inflater.inflate(R.layout.fragment_alreadydownload, container,
                false);
        return view;


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView = view.findViewById(R.id.fm_alreadydownload_recyclerview);
        LinearLayout ll_all_down = (LinearLayout) view.findViewById(R.id.ll_all_down);
        ll_all_down.setVisibility(View.GONE);

        // Registration here is paired with unregister in onDestroyView. EventBus needs at least
        // one @Subscribe method on the class, which updateDownloadNum provides.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        mViewModel.setUiListener(this);

        statusLayoutManager = StatusLayoutHelper.create(recyclerView,getActivity(), this);
        statusLayoutManager.showLoadingLayout();
        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent_file_download_finish");
        // The receiver is registered on the activity and paired with unregisterReceiver in
        // onDestroy. Unregistering a receiver that was never registered throws
        // IllegalArgumentException, so the two calls must stay on matching lifecycle paths.
        getActivity().registerReceiver(receiver,filter);



        // The adapter reports taps back to itemOnclick with the tapped DownloadBean.
        mAdapter = new DownloadGroupAdapter(getActivity(), mData, this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL);
        dividerItemDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.recycler_space_one_dp));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(mAdapter);
        loadData();
    }
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("intent_file_download_finish")){
                loadData();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // This reload runs each time the fragment returns to the foreground, including right after
        // the first load in onActivityCreated.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDownloadNum(ItemSelectEvent itemSelectEvent) {
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    public void loadData() {
        // Read the downloaded groups off the main thread, then show them on the main thread
        Observable.create(new ObservableOnSubscribe<List<List<DownloadBean>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<List<DownloadBean>>> e) throws Exception {
                // This emits the groups once. Only onNext is consumed by the subscriber below.
                e.onNext(UserStore.getInstance().getDownloadGroups());
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<List<DownloadBean>>>() {
                    @Override
                    public void accept(List<List<DownloadBean>> lists) throws Exception {
                        mAdapter.setGroups(lists);
                        // When there are no groups, the custom empty_down_layout is shown rather
                        // than the standard empty layout.
                        if (lists.size() > 0) {
                            statusLayoutManager.showSuccessLayout();
                        } else {
                            statusLayoutManager.showCustomLayout(R.layout.empty_down_layout);
                        }

                    }
                });
    }


    @Override
    public void itemOnclick(Object object) {
        if(object !=  null){
            try {
                bean = (DownloadBean) object;
                if (bean != null) {
                    if (bean.getSrcCourseId() != null) {
                        // The id goes through Double and is truncated to an int, so a value of
                        // 12.0 becomes 12 and is passed on as the text "12".
                        mSrcCourseId = Double.valueOf(bean.getSrcCourseId()).intValue();
                        Navigator.toDownloadedCourse(getActivity(), ""+ mSrcCourseId,bean.getSrcCourseTitle(),bean.getSrcCourseImageurl());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading the tapped item, such as a failed cast or number
                // parse, is shown to the user as a toast with the exception text.
                ToastUtils.show(e.toString());
            }
        }


    }

    @Override
    public void loadSuccess(int requestCode, Object data) {
        if (requestCode == 199) {

            // The cast assumes that a 199 reply always carries a DownLoadPermissionBean.
            DownLoadPermissionBean downLoadPermissionBean = (DownLoadPermissionBean) data;
            if (downLoadPermissionBean.getErrCode() == 0) {
                // A permission of 0 brings up the purchase dialog. Any other value opens the
                // remembered course, as a tap does.
                if (downLoadPermissionBean.getData().getPermission()==0) {
                    new CommonDialog.ConfirmDialogBuilder(getActivity())
                            .setMessage("您还未购买该课程，请购买后观看")
                            .setTitle(getActivity().getResources().getString(R.string.dialog_title))
                            .setPositiveButton("去购买", new DialogCallbacks.Callbacks.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    // The course type picks where the buy button leads: 0 opens
                                    // course details for mSrcCourseId, 1 opens membership signup
                                    // and 2 opens the bootcamp. Any other type does nothing on
                                    // confirm.
                                    if (downLoadPermissionBean.getData().getCourseType() == 0) {
                                        Navigator.openClassDetailsByType(getActivity(), -1, 0, mSrcCourseId);
                                    } else if (downLoadPermissionBean.getData().getCourseType() == 1) {
                                        Navigator.openTalkMemberOpening(getActivity());
                                    } else if (downLoadPermissionBean.getData().getCourseType() == 2) {
                                        Navigator.openBootcamp(getActivity());
                                    }
                                }
                            })
                            .setNegativeButton(getActivity().getResources().getString(R.string.dialog_cancel), (DialogCallbacks.Callbacks.OnCancelListener) null)
                            .setCancelable(true)
                            .create().show();

                } else {
                    if (bean != null) {
                        if (bean.getSrcCourseId() != null) {
                            mSrcCourseId = Double.valueOf(bean.getSrcCourseId()).intValue();
                            Navigator.toDownloadedCourse(getActivity(), ""+ mSrcCourseId,bean.getSrcCourseTitle(),bean.getSrcCourseImageurl());
                        }
                    }
                }

            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String message) {

    }




    @Override
    public void onEmptyChildClick(View view) {
        // The loading layout is shown first so the user sees progress until the background read
        // finishes.
        statusLayoutManager.showLoadingLayout();
        loadData();
    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

    }
    /**
     * The null checks let the host call edit, del and cancel before onActivityCreated has created
     * the adapter, in which case nothing happens.
     */
    public void edit() {
        if (mAdapter != null) mAdapter.toggleEditMode();
    }

    public void del() {
        if (mAdapter != null) mAdapter.confirmDeleteSelected();
    }

    public void cancel() {
        if (mAdapter != null) mAdapter.exitEditMode();
    }
}
