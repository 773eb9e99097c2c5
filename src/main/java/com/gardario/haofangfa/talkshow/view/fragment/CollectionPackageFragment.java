/*
 * Shows the user's collected items in a list that loads once the page is both created and visible,
 * and deletes them singly by long press or in bulk through a multi-select bar. Data comes from
 * MyViewModel.getCollectionList(type) and deletion from deletedCollection(ids, types); both answer
 * through loadSuccess and loadFailure, with result 30 for the list and 32 for a deletion. The
 * position list is shared state: a long press or del() fills it with row indices before the
 * request, and a successful deletion removes exactly those rows from the adapter. Bus events
 * reload the list (SyncEvent) or sync the select-all checkbox (TagsEvent), and the subscription
 * lasts from onActivityCreated to onDestroyView.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.event.ResetEvent;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.CollectionBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.SyncEvent;
import com.gardario.haofangfa.talkshow.event.TagsEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.ItemLongClickListener;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.CollectionVipAdapter;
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
 * 套餐收藏
 */
public class CollectionPackageFragment extends BaseFragment<MyViewModel> implements ItemLongClickListener,
        ItemPositionClickListener, SimpleLoadListener, StatusLayoutListener {

    /**
     * Passed to every getCollectionList call and used for nothing else here. The one-argument
     * constructor also keeps it in the arguments; without them it stays -1.
     */
    private int type = -1;
    /**
     * Root view inflated in onCreateView; onActivityCreated looks up the RecyclerView through it,
     * so it must be set before that callback.
     */
    private View view;
    /**
     * isCreateView and isLoad gate the first list request: it runs once the views exist and the
     * page is visible, and isLoad keeps the second lifecycle path from requesting it again.
     */
    private boolean isCreateView = false;
    private boolean isLoad = false;
    private StatusLayoutManager statusLayoutManager;
    private RecyclerView recyclerView;
    private CollectionVipAdapter adapter;
    /**
     * Last list response received, whatever its error code; edit() and delEvent() use its
     * result-list size.
     */
    private CollectionBean mBean;
    /**
     * Adapter row indices, held as strings, that the pending deletion covers; they are filled
     * before the request so that a success (result 32) can remove those rows.
     */
    private List<String> position = new ArrayList<>();
    //多选
    private LinearLayout mLlAllSelect,mLlcb;
    private CheckBox mCheckbox;
    private RelativeLayout mRlDelete;


    public CollectionPackageFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    public CollectionPackageFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collection, container, false);
        view.findViewById(R.id.ll_all_selete);
        mLlAllSelect = view.findViewById(R.id.ll_all_selete);

        mLlcb = view.findViewById(R.id.all_cb);
        mCheckbox = view.findViewById(R.id.cb_collect);

        mRlDelete = view.findViewById(R.id.rl_collection_delete);
        // From here on setUserVisibleHint may trigger the first load, because the views it needs
        // now exist.
        isCreateView = true;

        mLlcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects every row and ticks the box; the adapter is only built in
                // onActivityCreated, so a tap is expected after that callback has run.
                adapter.selectAll(3, true);
                mCheckbox.setChecked(true);
            }
        });
        // The delete bar takes the current selection and asks for confirmation in del().
        mRlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the bus handlers only run while
        // the view and status layout exist.
        EventBus.getDefault().register(this);
        recyclerView = view.findViewById(R.id.collection_fragment_recyclerview);
        statusLayoutManager = StatusLayoutHelper.create(recyclerView, getActivity(), this);
        // Routes view-model results to this page's loadSuccess and loadFailure.
        mViewModel.setUiListener(this);

        statusLayoutManager = StatusLayoutHelper.create(recyclerView, getActivity(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_space_one_dp));
        recyclerView.addItemDecoration(decoration);
        // The fragment serves as both the long-click and the click listener for rows.
        adapter = new CollectionVipAdapter(getActivity(), this, this);
        recyclerView.setAdapter(adapter);

        // Covers the case where the page was already visible before its views were built;
        // setUserVisibleHint covers the opposite order.
        if (getUserVisibleHint() && isCreateView && !isLoad) {
            statusLayoutManager.showLoading();
            mViewModel.getCollectionList(type);
            isLoad = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView; isCreateView is then false, so
        // statusLayoutManager, still null, is not touched.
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
    public void updateOrderNum(SyncEvent event) {
        // A sync event reloads in every case, whether or not the list was loaded before.
        statusLayoutManager.showLoading();
        mViewModel.getCollectionList(type);
        isLoad = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delEvent(TagsEvent event) {
        // Ticks the select-all box only when the number of tags equals the loaded item count; e.g.
        // 4 tags against 5 items leaves it unticked.
        if (mBean != null && mBean.getResultList() != null) {
            if (event.getTags().size() == mBean.getResultList().size()) {
                mCheckbox.setChecked(true);
            } else {
                mCheckbox.setChecked(false);
            }
        }

    }


    @Override
    public void loadSuccess(int what, Object o) {
        // Result 30 carries the list as a CollectionBean; a non-zero errCode shows the error page,
        // and a null or empty result list shows the empty page.
        if (what == 30) {
            mBean = (CollectionBean) o;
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
        } else if (what == 32) {
            // Result 32 answers a deletion, either a single one from a long press or a bulk one
            // from del().
            SimpleBean bean = (SimpleBean) o;
            if (bean.getErrCode() == 0) {
                ToastUtils.show("收藏删除成功");
                // 位置从大到小排序，先删除靠后的项
                Collections.sort(position, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        String a = (String) o1;
                        String b = (String) o2;
                        return Integer.compare(Integer.parseInt(b), Integer.parseInt(a));
                    }
                });
                // Removing from the highest index down keeps the lower indices valid: for rows 1
                // and 3, removing 3 then 1 hits both, whereas removing 1 first would shift the old
                // row 3 to index 2.
                for (int i = 0; i < position.size(); i++) {
                    adapter.removeItem(Integer.parseInt(position.get(i)));
                }
                // Once the rows are gone the selection is reset, and an emptied list falls back to
                // the empty page.
                adapter.clearSelection();
                if (adapter.getItemCount() == 0) {
                    statusLayoutManager.showEmpty();
                }
                // Tells other bus subscribers to reset, and also posts a three-element int array
                // as a separate event.
                EventBus.getDefault().post(new ResetEvent());
                EventBus.getDefault().post(new int[3]);
                mLlAllSelect.setVisibility(View.GONE);
            } else {
                ToastUtils.show("收藏删除失败：" + bean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int what, String msg) {
        // A list failure shows the message and the error page; a deletion failure only shows a
        // message, leaving the rows and selection as they were.
        if (what == 30) {
            ToastUtils.show(msg);
            statusLayoutManager.showError();
        } else if (what == 32) {
            ToastUtils.show("收藏删除失败：" + msg);
        }
    }

    @Override
    public void onEmptyChildClick(View emptyChildView) {
        // Tapping the empty or error page retries the list request; isLoad is left as it is.
        statusLayoutManager.showLoading();
        mViewModel.getCollectionList(type);
    }

    @Override
    public void onErrorChildClick(View errorChildView) {
        statusLayoutManager.showLoading();
        mViewModel.getCollectionList(type);
    }

    @Override
    public void onCustomerChildClick(View customerChildView) {

    }

    //长按
    @Override
    public void onItemLongClick(int position, Object o, Object o1) {
        // A long press replaces any earlier bulk selection with this single row, so a successful
        // deletion removes only that row.
        this.position.clear();
        this.position.add(position + "");
        // o and o1 are passed on as strings, as the foreign id and type for deletedCollection.
        showDialog(o + "", o1 + "");
    }

    //点击
    @Override
    public void itemOnclick(Object o, int position) {
        // The click object is cast to int, so the adapter has to pass an Integer; the row position
        // is forwarded with -1 before it.
        Navigator.openClassDetailsByType(getActivity(), -1, position, (int) o);
    }


    ///===========================多选=============================
    public void showDialog(String foreignId, String type) {
        new CommonDialog.ConfirmDialogBuilder(getActivity())
                .setMessage("是否删除此收藏？")
                .setTitle(getActivity().getResources().getString(R.string.dialog_title))
                .setPositiveButton(getActivity().getResources().getString(R.string.dialog_ok), new BaseDialog.DialogCallbacks.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        mViewModel.deletedCollection(foreignId, type);
                    }
                })
                .setNegativeButton(getActivity().getResources().getString(R.string.dialog_cancel), null)
                .setCancelable(true)
                .create().show();
    }

    /**
     * Switches the adapter's selection mode and shows the select-all/delete bar only when the last
     * loaded list has items; the bar is hidden by cancel(), by a successful deletion or by a
     * cancelled bulk dialog.
     */
    public void edit() {
        adapter.toggleSelectionMode();
        if (mBean != null && mBean.getResultList() != null && mBean.getResultList().size() > 0) {
            mLlAllSelect.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Leaves multi-select by hiding the bar, deselecting all rows, unticking the box and exiting
     * selection mode. The adapter check lets the host call it before onActivityCreated has built
     * the adapter.
     */
    public void cancel() {
        if (adapter == null) {
            return;
        }
        mLlAllSelect.setVisibility(View.GONE);
        adapter.selectAll(0, false);
        mCheckbox.setChecked(false);
        adapter.exitSelectionMode();
    }

    public void del() {
        // Takes the selected positions now; the dialog's count and the later success handler both
        // use this copy.
        position.clear();
        position.addAll(adapter.getSelectedPositions());
        // 显示确认对话框
        new CommonDialog.ConfirmDialogBuilder(getActivity())
                .setMessage("是否删除已选的" + position.size() + "个收藏？")
                .setTitle(getActivity().getResources().getString(R.string.dialog_title))
                .setPositiveButton(getActivity().getResources().getString(R.string.dialog_ok), new BaseDialog.DialogCallbacks.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        // With nothing selected, OK does nothing, though the dialog still opens
                        // with a count of 0.
                        if (position.size() <= 0) {
                            return;
                        }
                        // Selected ids and types are joined into comma-separated strings: ids 12
                        // and 15 build "12,15," and the substring below drops the trailing comma
                        // to give "12,15".
                        List<String> itemIdList = adapter.getSelectedForeignIds();
                        String ids = "";
                        for (String id : itemIdList) {
                            ids = ids + id + ",";
                        }
                        List<String> typeList = adapter.getSelectedTypes();
                        String types = "";
                        for (String typeOfList : typeList) {
                            types = types + typeOfList + ",";
                        }
                        // Both lists have to be non-empty here; an empty one would make
                        // substring(0, -1) throw.
                        String joinedIds = ids.substring(0, ids.length() - 1);
                        String joinedTypes = types.substring(0, types.length() - 1);
                        mViewModel.deletedCollection(joinedIds, joinedTypes);
                    }
                })
                .setNegativeButton(getActivity().getResources().getString(R.string.dialog_cancel), new BaseDialog.DialogCallbacks.CancelClickListener() {
                    @Override
                    public void onClick() {
                        // Cancelling the bulk dialog also leaves selection mode and hides the bar.
                        adapter.exitSelectionMode();
                        mLlAllSelect.setVisibility(View.GONE);
                    }
                }).setCancelable(true)
                .create().show();
    }


    /**
     * Returns the adapter's current selection, not the copy held in position.
     */
    public List<String> getDelPositions() {
        return adapter.getSelectedPositions();
    }


    /**
     * 判断是否需要显示
     */
    public boolean isShow() {
        // True while the multi-select bar is visible, that is after edit() on a non-empty list and
        // before the bar is hidden again.
        if (mLlAllSelect.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
}
