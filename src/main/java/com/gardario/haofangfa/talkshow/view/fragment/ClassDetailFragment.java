/*
 * Fills a refreshable list from its arguments. When classType is "1", it pages chapters through
 * MyClassViewModel ten at a time, with pull-to-refresh and load-more. Otherwise it shows the
 * course list carried in the bundle, with both gestures turned off. Chapter pages come back
 * through loadSuccess with result code 252, which appends them to mChapterList for mClassAdapter.
 * loadFailure rolls the page counter back. A chapter click opens either a video or a background
 * mp3 player; when access is -1, only chapter type 1 opens and other chapters offer a purchase
 * that leads to the order screen. initData runs from onCreateView, and again from setArguments
 * when arguments arrive after the view exists.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.CartListBean;
import com.gardario.haofangfa.talkshow.bean.ChapterPageBean;
import com.gardario.haofangfa.talkshow.bean.CourseDetailsBean;
import com.gardario.haofangfa.talkshow.bean.CoursePackageDetailsBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyClassViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情
 */

public class ClassDetailFragment extends BaseFragment<MyClassViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private StatusLayoutManager statusLayoutManager;
    private CommonAdapter<ChapterPageBean.DataBean.PageUtilsBean.ListBean> mClassAdapter;
    private CommonAdapter<CoursePackageDetailsBean.CourseInfoBean> mClassPackageAdapter;
    private List<ChapterPageBean.DataBean.PageUtilsBean.ListBean> mChapterList = new ArrayList<>();
    private List<CoursePackageDetailsBean.CourseInfoBean> mCourseList = new ArrayList<>();

    private String mCourseId;
    private RecyclerView mRecyclerView;
    private View view;

    /**
     * Page number of the most recent chapter request. It starts at 1, refresh resets it, load-more
     * raises it, and a failed load lowers it again.
     */
    private int page = 1;

    private SmartRefreshLayout mSmartrefreshlayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class_detail, container, false);
        mSmartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The status manager wraps the refresh layout. The view model listener is set before
        // initData, so the first chapter request can report back here.
        statusLayoutManager = StatusLayoutHelper.create(mSmartrefreshlayout, getActivity(),this);
        mViewModel.setUiListener(this);
        initData();
        return view;
    }

    /** The details arrive after this page was made: the chapters or courses are shown once they come. */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // A null view means onCreateView has not run yet, and it will call initData itself.
        if (view != null) {
            initData();
        }
    }

    private void initData() {


        //初始化下拉刷新事件
        mSmartrefreshlayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Going back to page 1 makes loadSuccess clear the old chapters before adding the
                // new ones.
                page = 1;
                //课程详情页面数据拉取
                loadChapterPage(page);

                // Turns load-more back on, since loadSuccess may have turned it off after a short
                // last page.
                mSmartrefreshlayout.setEnableLoadMore(true);
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The page is raised before the request, and loadFailure lowers it again. For
                // example, if page 3 fails the counter returns to 2, and the next load-more asks
                // for 3 again.
                page++;
                loadChapterPage(page);

            }
        });


        Bundle bundle = getArguments();
        if (bundle != null) {
            String type = bundle.getString("classType");
            // Bundle.getInt gives 0 when the key is missing. Only -1 triggers the locked-chapter
            // rules in the click handler.
            int access = bundle.getInt("access");
            if (type.equals("1")) {

                mCourseId = bundle.getString("courseId");
                CourseDetailsBean bean = (CourseDetailsBean) bundle.getSerializable("msg");

                //课程详情页面数据拉取
                loadChapterPage(page);

                //recyclerview init

                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // Each chapter row shows its icon, title, play count and duration. Type 1 chapters
                // get the free badge only. Other chapters show the lock when getBelongFlag is 0
                // and the new badge when getIsNew is 1.
                mClassAdapter = new CommonAdapter<ChapterPageBean.DataBean.PageUtilsBean.ListBean>(getActivity(), R.layout.fragment_member_item, mChapterList) {

                    @Override
                    protected void convert(ViewHolder holder, ChapterPageBean.DataBean.PageUtilsBean.ListBean classDetailBean, int position) {

                        ImageView iv_lock = holder.getView(R.id.iv_lock);
                        ImageView iv_free = holder.getView(R.id.iv_free);
                        ImageView iv_new = holder.getView(R.id.iv_new);
                        ImageLoader2.loadImageIntoTarget(getActivity(), classDetailBean.getImgpath(), (ImageView) holder.getView(R.id.iv_icon));

                        holder.setText(R.id.tv_title, classDetailBean.getChaptername());
                        holder.getView(R.id.tv_time).setVisibility(View.GONE);
                        holder.setText(R.id.tv_play_num, "" + classDetailBean.getPlayTotal());
                        holder.setText(R.id.tv_during, "" + classDetailBean.getChapterduration());
                        //时间
                        TextView tvPlayTime = holder.getView(R.id.tv_play_time);

                        if (classDetailBean.getChaptertype() == 1) {
                            iv_lock.setVisibility(View.GONE);
                            iv_free.setVisibility(View.VISIBLE);
                            iv_new.setVisibility(View.GONE);

                        } else {
                            iv_free.setVisibility(View.GONE);
                            if (classDetailBean.getBelongFlag() == 0)
                                iv_lock.setVisibility(View.VISIBLE);
                            else
                                iv_lock.setVisibility(View.GONE);

                            if (classDetailBean.getIsNew() == 1)
                                iv_new.setVisibility(View.VISIBLE);
                            else
                                iv_new.setVisibility(View.GONE);
                        }
                        setPlayTime(tvPlayTime, classDetailBean);


                    }
                };
                mRecyclerView.setAdapter(mClassAdapter);

                mClassAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                        // While KeyboardUtils reports itself blocked, the click is handed to
                        // handleBlocked and nothing opens.
                        if (KeyboardUtils.isBlocked()) {

                            KeyboardUtils.handleBlocked(getActivity());
                            return;
                        }
                        
                        // With access -1, only chapter type 1 plays. Any other chapter brings up
                        // the purchase dialog instead.
                        if (access==-1) {
                            if (mChapterList.get(position).getChaptertype() == 1) {
                                // The player is chosen by the path: one containing "mp3" or "MP3"
                                // opens the background audio player, and anything else opens the
                                // video screen.
                                if (!mChapterList.get(position).getVideopath().contains("mp3") && !mChapterList.get(position).getVideopath().contains("MP3"))
                                    Navigator.openClassDetailVideo(getActivity(), 1, 1, mChapterList.get(position).getId(), "", 0);
                                else
                                    Navigator.openBackgroundPlayMp3(getActivity(), mChapterList.get(position).getId());

                            } else {
                                new CommonDialog.ConfirmDialogBuilder(getActivity())
                                        .setMessage("购买可解锁全部课程")
                                        .setPositiveButton("购买", new DialogCallbacks.Buttons.OnConfirmListener() {
                                            @Override
                                            public void onClick() {

                                                // bean is the "msg" course details read when the
                                                // list was set up. If it was absent, confirming the
                                                // dialog does nothing.
                                                if (bean != null) {
                                                    launchToOrderClass(bean);
                                                }
                                            }
                                        })
                                        .setNegativeButton(getActivity().getResources().getString(R.string.dialog_cancel), null)
                                        .setCancelable(true)
                                        .create()
                                        .show();
                            }
                        } else {

                            // Without the access -1 rule, every chapter opens, with the same
                            // mp3-or-video choice by path.
                            if (mChapterList.get(position).getVideopath().contains("mp3") || mChapterList.get(position).getVideopath().contains("MP3"))
                                Navigator.openBackgroundPlayMp3(getActivity(), mChapterList.get(position).getId());
                            else {
                                Navigator.openClassDetailVideo(getActivity(), 1, 1, mChapterList.get(position).getId(), "", 0);
                            }
                        } 
                       
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });

            } else {

                //训练营列表不做下拉加载
                mSmartrefreshlayout.setEnableLoadMore(false);
                // Both refresh gestures are off for this branch because its list comes whole from
                // the bundle and is never fetched.
                mSmartrefreshlayout.setEnableRefresh(false);

                // Appends the courses from the bundle. A null list leaves mCourseList as it was,
                // and the empty layout then shows if it is still empty.
                List<CoursePackageDetailsBean.CourseInfoBean> list = (List<CoursePackageDetailsBean.CourseInfoBean>) bundle.getSerializable("msg");
                if (list != null)
                    mCourseList.addAll(list);

                if (mCourseList.size() <= 0) {

                    statusLayoutManager.showEmptyLayout();
                } else {
                    statusLayoutManager.showSuccessLayout();

                }
                //recyclerview init
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mClassPackageAdapter = new CommonAdapter<CoursePackageDetailsBean.CourseInfoBean>(getActivity(), R.layout.horizontal_class_item_talk, mCourseList) {


                    @Override
                    protected void convert(ViewHolder holder, CoursePackageDetailsBean.CourseInfoBean courseDetailsBeanCourseList, int position) {


                        ImageLoader2.loadImageIntoTarget(getActivity(), courseDetailsBeanCourseList.getCourseimgurl(), (ImageView) holder.getView(R.id.iv_icon));

                        holder.setText(R.id.tv_title, courseDetailsBeanCourseList.getCoursename());
                        holder.setText(R.id.tv_speaker, "陈晨");

                        // Course type 1 shows "免费". Other types show the activity price followed
                        // by "铜钱".
                        if (courseDetailsBeanCourseList.getCoursetype() == 1)
                            holder.setText(R.id.tv_price, "免费");
                        else
                            holder.setText(R.id.tv_price, courseDetailsBeanCourseList.getActivityprice() + "铜钱");
                    }
                };
                mRecyclerView.setAdapter(mClassPackageAdapter);

                mClassPackageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                        // Opens the details of the tapped course, passing its name, type "1" and
                        // its id as a string.
                        CoursePackageDetailsBean.CourseInfoBean bean = mCourseList.get(position);
                        Navigator.openClassDetails(getActivity(), bean.getCoursename(), "1", "" + bean.getId());

                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
        }
    }

    //立即购买 跳转到下单页面
    private void launchToOrderClass(CourseDetailsBean mDatas) {

        //组装bean
        CartListBean orderBean = new CartListBean();
        CartListBean.ResultListBean resultListBean = new CartListBean.ResultListBean();
        List<CartListBean.ResultListBean> resultList = new ArrayList<>();
        int count = 1;

        // A course with status 3 is not ordered: a toast shows and the method returns before
        // building anything.
        if (mDatas.getCourseInfoEntity().getCoursestatus() == 3) {

            ToastUtils.show("已下架");
            return;
        }
        //对象属性转化
        resultListBean.setCourseInfoEntity(GsonUtils.fromJson(GsonUtils.toJson(mDatas.getCourseInfoEntity()), CartListBean.ResultListBean.CourseInfoEntityBean.class));
        resultListBean.setForeignid(mDatas.getCourseInfoEntity().getId());
        resultListBean.setType(1);
        resultList.add(resultListBean);

        orderBean.setResultList(resultList);

        String orderJson = GsonUtils.toJson(orderBean);

        // The activity price is passed twice in the call below, together with a fixed quantity of
        // 1 and the cart JSON.
        String courseAwardValue = mDatas.getCourseInfoEntity().getActivityprice();
        int courseId = mDatas.getCourseInfoEntity().getId();
        //跳转
        Navigator.openOrderNew(getActivity(), courseAwardValue, courseAwardValue, "1", "" + courseId, "", count, orderJson);
    }

    private void setPlayTime(TextView tvPlayTime, ChapterPageBean.DataBean.PageUtilsBean.ListBean classDetailBean) {

        // A positive time shows "已学N遍" in grey. Otherwise a non-zero getPlayPlan shows a
        // percentage in orange, and zero hides the text. For example, time 0 and plan 45 give
        // "已学45%".
        if (classDetailBean.getTime() <= 0) {
            if (classDetailBean.getPlayPlan() == 0) {
                tvPlayTime.setVisibility(View.GONE);
            } else {
                tvPlayTime.setVisibility(View.VISIBLE);
                tvPlayTime.setTextColor(getActivity().getResources().getColor(R.color.color_FD5A35));
                tvPlayTime.setText("已学" + classDetailBean.getPlayPlan() + "%");
            }

        } else {
            tvPlayTime.setVisibility(View.VISIBLE);
            tvPlayTime.setTextColor(getActivity().getResources().getColor(R.color.color_cccccc));
            tvPlayTime.setText("已学" + classDetailBean.getTime() + "遍");
        }

    }

    private void loadChapterPage(int mPage) {

        // Asks for page mPage with a page size of 10 for mCourseId. Page and size are passed as
        // strings.
        mViewModel.getChapterPage("" + mPage, "10", mCourseId, "", "");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadSuccess(int resultCode, Object data) {

        // The success layout, and the end of any refresh or load-more, happen for every result
        // code, before the 252 check.
        statusLayoutManager.showSuccessLayout();
        mSmartrefreshlayout.finishLoadMore();
        mSmartrefreshlayout.finishRefresh();
        if (resultCode == 252) {

            ChapterPageBean bean = (ChapterPageBean) data;

            // The old list is cleared only for page 1 with non-null data, so refresh replaces the
            // chapters while load-more appends to them.
            if (bean.getData() != null && page == 1)
                mChapterList.clear();

            // If any level of the page is null, the method returns without touching the list or
            // the adapter.
            if (bean.getData() == null || bean.getData().getPageUtils() == null || bean.getData().getPageUtils().getList() == null)
                return;
            // A page shorter than its page size is taken as the last one. For example, 7 items
            // when the page size is 10 turns off load-more.
            if (bean.getData().getPageUtils().getList().size() < bean.getData().getPageUtils().getPageSize()) {
                mSmartrefreshlayout.setEnableLoadMore(false);
            }

            List<ChapterPageBean.DataBean.PageUtilsBean.ListBean> list = bean.getData().getPageUtils().getList();
            mChapterList.addAll(list);
            mClassAdapter.notifyDataSetChanged();


            // After adding a page, the empty layout shows only when no chapters were gathered at
            // all.
            if (mChapterList.size() <= 0) {

                statusLayoutManager.showEmptyLayout();
            }
        }
    }

    @Override
    public void loadFailure(int faultCode, String message) {
        mSmartrefreshlayout.finishLoadMore();
        mSmartrefreshlayout.finishRefresh();
        // The page only goes back when it is above 1, so a failed first load stays on page 1.
        if (page > 1)
            page--;
        ToastUtils.show(message);

    }

    @Override
    public void onErrorChildClick(View errorView) {

    }

    @Override
    public void onEmptyChildClick(View emptyView) {

    }

    @Override
    public void onCustomerChildClick(View customerView) {

    }
}
