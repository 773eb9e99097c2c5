/*
 * Shows a paged ranking of users by consecutive study days, loaded through
 * TaskViewModel.getStudayRanking(page, type) with type 2 and refreshed or extended by a
 * SmartRefreshLayout. Each page arrives in loadSuccess as result 96 and is appended to mData,
 * which the adapter renders; a page shorter than 10 rows turns load-more off until the next
 * refresh. Tapping a row's heart updates its like state and count at once and sends
 * getStudayRankingLove, whose answer comes back as result 97. The host activity must implement
 * CallBackValue, since onAttach casts it, and it receives the user's own ranking and share image
 * with every successful page.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.StudyRankingBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContinuStudayRankFragment extends BaseFragment<TaskViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private StatusLayoutManager statusLayoutManager;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mStudayRecy;
    private CommonAdapter<StudyRankingBean.DurationRankingListBean.ListBean> mAdapter;
    private List<StudyRankingBean.DurationRankingListBean.ListBean> mData;
    /**
     * Page of the latest request; starts at 1, rises on load-more and drops back after a failed
     * load-more.
     */
    private int mPage = 1;
    /**
     * Sent with both the ranking request and each like request.
     */
    private int type = 2;
    private CallBackValue callBackValue;


    //这个方法是fragment和activity建立关系的时候调用
    @Override
    public void onAttach(Activity activity) {
        // The activity is cast to CallBackValue right after the superclass call; a host that does
        // not implement it fails here with a ClassCastException.
        super.onAttach(activity);
        //接口转换
        callBackValue = (CallBackValue) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seven_studay, container, false);
        // initUI has to run first: the status layout wraps mRefreshLayout, and initData needs
        // mStudayRecy.
        initUI(view);
        statusLayoutManager = StatusLayoutHelper.create(mRefreshLayout, getActivity(), this);
        statusLayoutManager.showLoading();
        initData();
        // The first page is requested as soon as the view is built, with the loading page already
        // shown.
        loadData(mPage, type);
        mViewModel.setUiListener(this);
        return view;
    }

    private void initUI(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mStudayRecy = (RecyclerView) view.findViewById(R.id.studay_recy);
        mRefreshLayout.setEnableLoadMore(true);//启用加载更多
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh clears the rows, restarts at page 1 and re-enables load-more,
                // which a short page may have switched off.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                statusLayoutManager.showLoading();
                mPage = 1;
                loadData(mPage, type);
                mRefreshLayout.setEnableLoadMore(true);//启用加载更多
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; loadFailure steps it back so that the
                // same page is asked for again next time.
                mPage++;
                loadData(mPage, type);
            }
        });
    }

    private void initData() {
        mData = new ArrayList<>();
        mStudayRecy.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new CommonAdapter<StudyRankingBean.DurationRankingListBean.ListBean>(getActivity(), R.layout.item_fragment_seven_studay, mData) {
            @Override
            protected void convert(ViewHolder holder, StudyRankingBean.DurationRankingListBean.ListBean listBean, int position) {
                ImageView loveIcon = holder.getView(R.id.iv_rank_love);
                LinearLayout rankLove = holder.getView(R.id.ll_rank_love);
                ImageView crown = holder.getView(R.id.iv_crown);
                TextView tvRankNumber = holder.getView(R.id.tv_rank_number);
                holder.setText(R.id.tv_rank_number, listBean.getRank() + "");
                holder.setText(R.id.tv_rank_name, listBean.getUserName());

                View tvRankHour = holder.getView(R.id.tv_rank_hour);
                // The hour field is hidden, so the row reads as a count of days taken from
                // getTotalStudyTime.
                tvRankHour.setVisibility(View.GONE);
                holder.setText(R.id.tv_rank_goon, "连续学习");
                holder.setText(R.id.tv_rank_minu, listBean.getTotalStudyTime() + "");
                holder.setText(R.id.tv_rank_minu_ex, "天");
                holder.setText(R.id.tv_rank_love_num, listBean.getLikes() + "");

                if (listBean.isIsLike()) {
                    loveIcon.setBackgroundResource(R.mipmap.love_yes);
                } else {
                    loveIcon.setBackgroundResource(R.mipmap.love_no);
                }
                //设置前三的排名背景
                if (position == 0) {
                    // Medals follow the row index, not getRank(), so the first three rows get them
                    // whatever ranks they carry.
                    tvRankNumber.setText("");
                    tvRankNumber.setBackground(getActivity().getResources().getDrawable(R.mipmap.ranking_one));
                } else if (position == 1) {
                    tvRankNumber.setText("");
                    tvRankNumber.setBackground(getActivity().getResources().getDrawable(R.mipmap.ranking_two));
                } else if (position == 2) {
                    tvRankNumber.setText("");
                    tvRankNumber.setBackground(getActivity().getResources().getDrawable(R.mipmap.ranking_three));
                } else {
                    // Rows are recycled, so all other positions reset the text and clear any medal
                    // background a previous binding left.
                    tvRankNumber.setText("" + listBean.getRank());
                    tvRankNumber.setBackground(null);
                }
                ImageView icon = holder.getView(R.id.icon_studay_rank);
                ImageLoader2.loadUserLogo(mContext, listBean.getHeadImage(), icon);

                rankLove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The like state and count change locally before any reply; both branches
                        // send the same request, with no flag for like or unlike.
                        if (!listBean.isIsLike()) {
                            listBean.setIsLike(true);
                            mViewModel.getStudayRankingLove(type, listBean.getUserId(), ECApplication.getInstance().getToken());
                            loveIcon.setBackgroundResource(R.mipmap.love_yes);
                            // The shown and stored counts move together, e.g. 7 becomes 8 here, so
                            // a later rebind shows the same number.
                            holder.setText(R.id.tv_rank_love_num, (listBean.getLikes() + 1) + "");
                            listBean.setLikes(listBean.getLikes() + 1);
                        } else {
                            listBean.setIsLike(false);
                            mViewModel.getStudayRankingLove(type, listBean.getUserId(), ECApplication.getInstance().getToken());
                            loveIcon.setBackgroundResource(R.mipmap.love_no);
                            holder.setText(R.id.tv_rank_love_num, (listBean.getLikes() - 1) + "");
                            listBean.setLikes(listBean.getLikes() - 1);
                        }
                    }
                });

            }
        };
        mStudayRecy.setAdapter(mAdapter);
    }

    /**
     * 接口获取数据
     */
    private void loadData(int page, int type) {
        // Every page uses the same request, and its answer comes back through loadSuccess or
        // loadFailure as result 96.
        mViewModel.getStudayRanking(page, type);
    }

    @Override
    public void loadSuccess(int what, Object o) {
        if (what == 96) {
            // Both the refresh and the load-more indicators are stopped, since either one may have
            // started this request.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            statusLayoutManager.showContent();
            if (o instanceof StudyRankingBean) {
                StudyRankingBean bean = (StudyRankingBean) o;
                if (bean.getErrCode() == 0) {
                    // Rows are appended, so a refresh depends on mData having been cleared first.
                    mData.addAll(bean.getDurationRankingList().getList());
                    // Fewer than 10 rows counts as the last page: e.g. 7 rows disables load-more
                    // until the next refresh.
                    if (bean.getDurationRankingList().getList().size() < 10) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    //回调我的排名和分享图
                    if (callBackValue != null) {
                        callBackValue.SendMessageValue(bean.getMyRanking(), bean.getShareImgRanking());
                    }
                    // Content is shown before this check, so an empty first page switches to the
                    // empty page here.
                    if (mData.size() <= 0) {
                        statusLayoutManager.showEmpty();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A non-zero errCode only shows its message; the indicators were already
                    // stopped above.
                    ToastUtils.show(bean.getMsg());
                }
            }
        } else if (what == 97) {
            // A like reply is only reported when its errCode is non-zero, as a toast.
            if (o instanceof SimpleBean) {
                SimpleBean bean = (SimpleBean) o;
                if (bean.getErrCode() != 0) {
                    ToastUtils.show(bean.getMsg());
                }
            }
        }
    }

    @Override
    public void loadFailure(int what, String msg) {
        if (what == 96) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            // Stepping mPage back makes the next load-more request the failed page again; page 1
            // is never decremented.
            if (mPage > 1) {
                mPage--;
            }
            // With no rows yet, the empty page replaces the loading page; otherwise the existing
            // rows stay visible.
            if (mData.size() <= 0) {
                statusLayoutManager.showEmpty();
            } else {
                statusLayoutManager.showContent();
            }
        }
        // Every failure message is shown, including those for like requests (97).
        ToastUtils.show(msg);
    }

    /**
     * Tapping the empty or error page does nothing here; only pull-to-refresh retries.
     */
    @Override
    public void onEmptyChildClick(View emptyChildView) {

    }

    @Override
    public void onErrorChildClick(View errorChildView) {

    }

    @Override
    public void onCustomerChildClick(View customerChildView) {

    }


    /**
     * 碎片中定义回调接口
     */
    public interface CallBackValue {
        /**
         * Called on each successful ranking page, so the host receives these values again on every
         * load-more.
         */
        public void SendMessageValue(StudyRankingBean.MyRankingBean myRanking, StudyRankingBean.ShareImgRanking shareImgRanking);
    }
}
