/*
 * Shows one category's purchased courses from MyClassViewModel, in pages of PAGE_SIZE. Every list
 * load goes through loadPage, which stores the page before the request so that loadSuccess knows
 * whether to clear the list. Refresh, load-more, the first load and the reload after a removal all
 * use loadPage. The category id comes from the constructor or, after recreation, from the
 * arguments, and is sent with both the list request and the removal. Replies tagged 233 carry a
 * page of courses and replies tagged 231 the removal result. The host is reached only through
 * CallBackValue, fetched in onAttach.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.MyClassBuyedBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyClassViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchased courses of one category of 已购课程, page by page. A course opens its chapters; a
 * long press takes it out of the category. With no course yet, the button there closes the
 * screen through the host's CallBackValue, back to where courses are chosen.
 */
public class MyClassCourseFragment extends BaseFragment<MyClassViewModel> implements SimpleLoadListener {

    /**
     * Sent with each request and used as the last-page test, so the two always agree.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The host activity must implement this, because onAttach casts it.
     */
    public interface CallBackValue {
        void SendMessageValue();
    }

    /**
     * Null after the no-arg constructor until onCreateView reads it back from the arguments.
     */
    private String cateId;
    /**
     * The page last asked for, set by loadPage and stepped back by loadFailure.
     */
    private int page = 1;
    private CallBackValue callBackValue;
    private SmartRefreshLayout refreshLayout;
    private View emptyLayout;
    /**
     * Final and shared with the adapter, so a position in the click handlers indexes it directly.
     */
    private final List<MyClassBuyedBean.DataBean.PageUtilsBean.ListBean> courses = new ArrayList<>();
    private CommonAdapter<MyClassBuyedBean.DataBean.PageUtilsBean.ListBean> adapter;

    public MyClassCourseFragment() {
    }

    /**
     * oldCateId is the category's number from before categories could be edited; the courses are
     * asked for by the category's own id. That id also goes into the fragment's arguments, from
     * which a page that the system recreates gets it back.
     */
    public MyClassCourseFragment(int oldCateId, String cateId) {
        this.cateId = cateId;
        Bundle args = new Bundle();
        args.putString("cateId", cateId);
        setArguments(args);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException here if the activity does not implement CallBackValue.
        callBackValue = (CallBackValue) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read only when the constructor did not set it, as after the system recreated the
        // fragment with the no-arg constructor.
        if (cateId == null && getArguments() != null) {
            cateId = getArguments().getString("cateId");
        }
        View view = inflater.inflate(R.layout.fragment_my_class_course, container, false);
        refreshLayout = view.findViewById(R.id.smartrefreshlayout);
        emptyLayout = view.findViewById(R.id.ll_empty);
        view.findViewById(R.id.tv_go_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached from the button in the empty layout, which is shown only when the
                // category has no course.
                callBackValue.SendMessageValue();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycle_course);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonAdapter<MyClassBuyedBean.DataBean.PageUtilsBean.ListBean>(getActivity(), R.layout.horizontal_class_item, courses) {
            @Override
            protected void convert(ViewHolder holder, MyClassBuyedBean.DataBean.PageUtilsBean.ListBean course, int position) {
                // The price block of the shared row layout is hidden on this page.
                holder.getView(R.id.vertical_class_item_price_rl).setVisibility(View.GONE);
                holder.setText(R.id.vertical_class_item_course_title, course.getName());
                holder.setText(R.id.vertical_class_item_coursedesc, "主讲人：" + course.getSpeakerName());
                // Show type 1 gives the total from the updated count, e.g. 共8课时. Any other type
                // gives progress, e.g. 5 of 12 updated reads 已更新5/12.
                if (course.getChapterCountShowType() == 1) {
                    holder.setText(R.id.item_speaker_name, "共" + course.getChapterUpdateCount() + "课时");
                } else {
                    holder.setText(R.id.item_speaker_name, "已更新" + course.getChapterUpdateCount() + "/" + course.getChapterCount());
                }
                ImageLoader2.loadImageIntoTarget(getActivity(), course.getImgurl(),
                        (ImageView) holder.getView(R.id.vertical_class_item_icon));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A sort other than 1, 2 or 3 makes the tap do nothing.
                MyClassBuyedBean.DataBean.PageUtilsBean.ListBean course = courses.get(position);
                // The same rule as the search of the purchased courses: sorts 1 and 2 are courses,
                // sort 3 a package.
                if (course.getGoodsSort() == 1 || course.getGoodsSort() == 2) {
                    Navigator.openMyClassListPage(getActivity(), course.getGoodsId(), "");
                } else if (course.getGoodsSort() == 3) {
                    Navigator.openMyClassList(getActivity(), course.getGoodsId(), -1, "");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes the long press, so only the dialog opens and no click
                // also opens the course.
                confirmRemove(courses.get(position));
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh is a page-1 load, which also turns load-more back on.
                loadPage(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadPage(page + 1);
            }
        });
        mViewModel.setUiListener(this);
        loadPage(1);
        return view;
    }

    private void loadPage(int page) {
        // Stored before the request so the reply can tell a fresh list from an appended page.
        this.page = page;
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
        }
        // Page and page size are sent as strings.
        mViewModel.loadMyCourseData(cateId, "", page + "", PAGE_SIZE + "");
    }

    private void confirmRemove(final MyClassBuyedBean.DataBean.PageUtilsBean.ListBean course) {
        // The removal only runs after the dialog is confirmed; cancelling does nothing.
        new AlertDialog.Builder(getActivity()).setMessage("确定将《" + course.getName() + "》移出该分类吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Goods id and sort are sent as strings together with the current
                        // category.
                        mViewModel.deleteClassToCate(cateId, course.getGoodsId() + "", course.getGoodsSort() + "");
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    public void loadSuccess(int what, Object data) {
        if (what == 233) {
            // Both are finished since the reply may answer a refresh or a load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            MyClassBuyedBean bean = (MyClassBuyedBean) data;
            if (bean.getErrCode() != 0) {
                ToastUtils.show(bean.getMsg());
                return;
            }
            // Page 1 replaces the list; later pages append to it.
            if (page == 1) {
                courses.clear();
            }
            List<MyClassBuyedBean.DataBean.PageUtilsBean.ListBean> list = bean.getData().getPageUtils().getList();
            // Example: 10 rows keep load-more on and 4 rows turn it off. A full last page is
            // followed by an empty one, which turns it off.
            if (list.size() < PAGE_SIZE) {
                refreshLayout.setEnableLoadMore(false);
            }
            courses.addAll(list);
            adapter.notifyDataSetChanged();
            // An empty category shows the layout with the go-choose button.
            emptyLayout.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (what == 231) {
            SimpleBean bean = (SimpleBean) data;
            if (bean.getErrCode() == 0) {
                ToastUtils.show("已移出");
                // After a removal the list is loaded again from page 1, so the removed course
                // leaves it.
                loadPage(1);
            } else {
                ToastUtils.show(bean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int what, String message) {
        // A failure may end either gesture, so both indicators stop.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (what == 233 && page > 1) {
            // The next pull-up asks for the page that failed again.
            page--;
        }
        ToastUtils.show(message);
    }
}
