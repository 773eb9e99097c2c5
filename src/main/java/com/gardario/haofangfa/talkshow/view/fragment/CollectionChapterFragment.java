/*
 * Shows the user's collected chapters for one type as a list, with a long-press single delete and
 * an edit mode for deleting several rows at once. The list loads once, the first time the page is
 * visible after its view exists, and reloads on a SyncEvent or a tap on the empty or error view.
 * Requests go through mViewModel, and their results come back to loadSuccess and loadFailure keyed
 * by request code. The position field holds the rows to remove from the moment a delete starts
 * until code 32 succeeds. A tap records the chapter's id, media path and chaptertype, then asks
 * for its membership status; the code-92 reply picks the mp3 player, the video page or the details
 * page.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.event.ResetEvent;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.CollectionBean;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.ItemsEvent;
import com.gardario.haofangfa.talkshow.event.SyncEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.ItemLongClickListener;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.CollectionCourseAdapter;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 收藏中的章节Fragment
 */
public class CollectionChapterFragment extends BaseFragment<MyViewModel> implements ItemLongClickListener, ItemPositionClickListener, SimpleLoadListener, StatusLayoutListener {

    private RecyclerView recyclerView;
    private View view;
    private CollectionCourseAdapter adapter;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Collection type sent with every getCollectionList call; it stays -1 only if the page is
     * built without arguments.
     */
    private int type = -1;
    private LinearLayout mLlAllSelect;
    private CheckBox mCheckbox;
    private LinearLayout mLlcb;
    private CollectionBean mBean;
    private RelativeLayout mRlDelete;
    /**
     * isCreateView and isLoad gate the lazy first load: the view must exist, and the load must not
     * have run yet.
     */
    private boolean isCreateView = false;
    private boolean isLoad = false;
    /**
     * Row positions kept as strings: one entry after a long press, or the whole selection after
     * del().
     */
    private List<String> position = new ArrayList<>();//被选中的条目
    /**
     * mVideopath, payOrFree and chapterId keep the last tapped row's values until the code-92
     * reply reads them.
     */
    private String mVideopath;
    private int payOrFree;
    private int chapterId;
    /**
     * Never changed in this class; it is passed as the class type to each navigation call.
     */
    private int classType = 1;



    public CollectionChapterFragment() {
    }

    /**
     * The type is also put into the arguments, so onCreate can restore it when the system
     * recreates the page.
     */
    public CollectionChapterFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collection, container, false);
        view.findViewById(R.id.ll_all_selete);
        mLlAllSelect = (LinearLayout) view.findViewById(R.id.ll_all_selete);
        mLlcb = (LinearLayout) view.findViewById(R.id.all_cb);
        mCheckbox = (CheckBox) view.findViewById(R.id.cb_collect);
        mRlDelete = (RelativeLayout) view.findViewById(R.id.rl_collection_delete);
        isCreateView = true;
        // The select-all row selects every row in the adapter and ticks the box directly; delEvent
        // later keeps the box in step with single taps.
        mLlcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll(1, true);
                mCheckbox.setChecked(true);
            }
        });
        mRlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del();
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system recreates gets its type back from its arguments.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter, the layout manager and the status layout are all built here, after
        // onCreateView has set view, so later callbacks can use them.
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.collection_fragment_recyclerview);
        statusLayoutManager =  StatusLayoutHelper.create(recyclerView,getActivity(),this);
        // Registers this page as the listener, so the view model's results arrive in loadSuccess
        // and loadFailure.
        mViewModel.setUiListener(this);
        statusLayoutManager = StatusLayoutHelper.create(recyclerView, getActivity(), this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_space_one_dp));
        recyclerView.addItemDecoration(divider);
        adapter = new CollectionCourseAdapter(getActivity(), this, this);
        recyclerView.setAdapter(adapter);
        // Handles the case where the page is already visible when its activity is created. If it
        // is still hidden, setUserVisibleHint performs the load later. Either way isLoad stops a
        // second load.
        if (getUserVisibleHint() && isCreateView && !isLoad) {
            statusLayoutManager.showLoading();
            mViewModel.getCollectionList(type);
            isLoad = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a page created off-screen skips the load in onActivityCreated. When the user
        // swipes to it, this call sees visible, created and not loaded, so it fetches once.
        if (getUserVisibleHint() && isCreateView && !isLoad) {
            statusLayoutManager.showLoading();
            mViewModel.getCollectionList(type);
            isLoad = true;
        }
    }

    @Override
    public MyViewModel getViewModel() {
        return ViewModelFactories.getFactory().getMyViewModel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderNum(SyncEvent syncEvent) {
        statusLayoutManager.showLoading();
        mViewModel.getCollectionList(type);
        isLoad = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delEvent(ItemsEvent itemsEvent) {
        if (mBean != null && mBean.getResultList() != null) {
            if (itemsEvent.getItems().size() == mBean.getResultList().size()) {
                mCheckbox.setChecked(true);
            } else {
                mCheckbox.setChecked(false);
            }
        }

    }

    @Override
    public void loadSuccess(int requestCode, Object dataBean) {
        // 30: 收藏列表, 32: 删除收藏, 92: 章节归属/会员
        if (requestCode == 30) {
            // An error code other than 0 shows the error view. A null or empty list shows the
            // empty view without calling setData, so the adapter keeps its earlier rows.
            mBean = (CollectionBean) dataBean;
            if (mBean.getErrCode() == 0) {
                if (mBean.getResultList() != null && mBean.getResultList().size() > 0) {
                    adapter.setData(mBean);
                    statusLayoutManager.showContent();
                } else {
                    statusLayoutManager.showEmpty();
                }
            } else {
                statusLayoutManager.showError();
            }
        } else if (requestCode == 32) {
            SimpleBean bean = (SimpleBean) dataBean;
            if (bean.getErrCode() == 0) {
                ToastUtils.show("收藏删除成功");
                // Positions are strings, compared here by their numeric value in reverse order.
                // Each removeItem shifts the rows after it, so this order decides which rows are
                // removed.
                Collections.sort(position, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return compareReverse(o1, o2);
                    }

                    public int compareReverse(String a, String b) {
                        return Integer.compare(Integer.parseInt(b), Integer.parseInt(a));
                    }
                });
                for (int i = 0; i < position.size(); i++) {
                    adapter.removeItem(Integer.parseInt(position.get(i)));//这里是被选中的条目
                }
                adapter.clearSelection();
                if (adapter.getItemCount() == 0) {
                    statusLayoutManager.showEmpty();
                }
                // Sent after the rows are removed. The int array is an event object of length two;
                // the course page posts one of length one.
                EventBus.getDefault().post(new ResetEvent());
                int[] refreshEvent = new int[2];
                EventBus.getDefault().post(refreshEvent);
                mLlAllSelect.setVisibility(View.GONE);
            } else {
                ToastUtils.show("收藏删除失败：" + bean.getMsg());
            }
        }
        else if (requestCode == 92) {
            // A reply of any other type is ignored. Values read by itemOnclick decide the outcome.
            if (dataBean instanceof MemberBelongBean) {
                MemberBelongBean mBelongBean = (MemberBelongBean) dataBean;
                // If any of these three checks holds, the chapter is played. A null path stops
                // here, a path containing "mp3" or "MP3" opens the background mp3 player, and any
                // other path opens the video page. Otherwise the details page opens.
                if (mBelongBean.getBelong() == 1 || payOrFree == 1 || mBelongBean.getCourseId() == 1000) {
                    if (mVideopath == null) {
                        return;
                    }
                    if (mVideopath.contains("mp3")||mVideopath.contains("MP3")){
                        Navigator.openBackgroundPlayMp3(getActivity(),chapterId);
                        return;
                    }
                    Navigator.openClassDetailVideo(getActivity(),payOrFree, classType, chapterId, "", 0);
                } else {
                    Navigator.openClassDetailsByType(getActivity(), payOrFree, classType, chapterId);
                }


            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String tipMag) {
        // A failed list load shows the error view. A failed delete only shows a toast, so the rows
        // and the position field stay as they were. Other request codes, including 92, get no
        // feedback.
        if (requestCode == 30) {
            ToastUtils.show(tipMag);
            statusLayoutManager.showError();
        } else if (requestCode == 32) {
            ToastUtils.show("收藏删除失败：" + tipMag);
        }
    }

    @Override
    public void onEmptyChildClick(View view) {
        statusLayoutManager.showLoading();
        mViewModel.getCollectionList(type);
    }

    @Override
    public void onErrorChildClick(View view) {
        statusLayoutManager.showLoading();
        mViewModel.getCollectionList(type);
    }

    @Override
    public void onCustomerChildClick(View view) {
    }

    /**
     * The confirm button sends the delete with the given ids and types. Its result reaches
     * loadSuccess code 32, which removes the rows in position, so callers fill position first.
     */
    public void showDialog(final String ids, final String typeList) {
        new CommonDialog.ConfirmDialogBuilder(getActivity()).setMessage("是否删除此收藏？").setTitle(getActivity().getResources().getString(R.string.dialog_title)).setPositiveButton(getActivity().getResources().getString(R.string.dialog_ok), new BaseDialog.DialogCallbacks.OnConfirmListener() {
            @Override
            public void onClick() {
                mViewModel.deletedCollection(ids, typeList);
            }
        }).setNegativeButton(getActivity().getResources().getString(R.string.dialog_cancel), (BaseDialog.DialogCallbacks.CancelClickListener) null).setCancelable(true).create().show();
    }

    @Override
    public void onItemLongClick(int position, Object o, Object o1) {
        // Replaces any earlier selection with this one row before asking. o and o1 become strings
        // through concatenation, so a null becomes "null".
        this.position.clear();
        this.position.add(position + "");
        showDialog(o + "", o1 + "");
    }

    @Override
    public void itemOnclick(Object s, int position) {
        // s must be an Integer, or the cast throws. If position is out of range or the row has no
        // chapter entity, the path and chaptertype from the previous tap are kept.
        chapterId = (Integer) s;
        if (mBean != null) {
            if (mBean.getResultList().size() > position) {
                if (mBean.getResultList().get(position).getCourseChapterEntity() != null) {
                    mVideopath = mBean.getResultList().get(position).getCourseChapterEntity().getVideopath();
                    payOrFree = mBean.getResultList().get(position).getCourseChapterEntity().getChaptertype();
                }
            }

        }
        //判断是否是会员
        mViewModel.getChapterBelong("" + chapterId, ECApplication.getInstance().getToken());
    }

    //编辑
    public void edit() {
        // The bar that holds select-all and delete is shown only when the last loaded list has
        // rows.
        adapter.toggleSelectionMode();
        if (mBean != null && mBean.getResultList() != null && mBean.getResultList().size() > 0) {
            mLlAllSelect.setVisibility(View.VISIBLE);
        }
    }

    //取消
    public void cancel() {
        // The adapter is created in onActivityCreated, so a call before that returns without
        // touching any view.
        if (adapter == null) return;
        mLlAllSelect.setVisibility(View.GONE);
        adapter.selectAll(0, false);
        mCheckbox.setChecked(false);
        adapter.exitSelectionMode();
    }

    //确定删除
    public void del() {
        // Takes a snapshot of the selected positions now. The count in the message and the rows
        // removed on success both come from this list.
        position.clear();
        position.addAll(adapter.getSelectedPositions());
        new CommonDialog.ConfirmDialogBuilder(getActivity()).setMessage("是否删除已选的" + position.size() + "个收藏？").setTitle(getActivity().getResources().getString(R.string.dialog_title)).setPositiveButton(getActivity().getResources().getString(R.string.dialog_ok), new BaseDialog.DialogCallbacks.OnConfirmListener() {
            @Override
            public void onClick() {
                // The ids are joined with commas and the trailing comma is cut. Example: ["7","9"]
                // gives "7,9," and then "7,9". The type list is built the same way.
                if (position.size() <= 0) return;
                List<String> ids = adapter.getSelectedForeignIds();

                String idList = "";
                String typeList = "";

                for (String s : ids) {
                    idList += s + ",";
                }
                List<String> types = adapter.getSelectedTypes();
                for (String s : types) {
                    typeList += s + ",";
                }
                idList = idList.substring(0, idList.length() - 1);
                typeList = typeList.substring(0, typeList.length() - 1);
                mViewModel.deletedCollection(idList, typeList);
            }
        }).setNegativeButton(getActivity().getResources().getString(R.string.dialog_cancel), new BaseDialog.DialogCallbacks.CancelClickListener() {
            @Override
            public void onClick() {
                adapter.exitSelectionMode();
                mLlAllSelect.setVisibility(View.GONE);
            }
        }).setCancelable(true).create().show();
    }

    /**
     * Reads the adapter's current selection, not the snapshot kept in position.
     */
    public List<String> getDelPositions() {
        return adapter.getSelectedPositions();
    }

    /**
     * True while the select-all and delete bar is visible, meaning edit mode with a non-empty
     * list.
     */
    public boolean isShow() {
        return mLlAllSelect.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onActivityCreated, so each new view registers only once.
        EventBus.getDefault().unregister(this);
    }
}
