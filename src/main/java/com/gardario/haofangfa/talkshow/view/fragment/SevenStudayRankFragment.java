/*
 * Shows a paged ranking of users by total study time, with pull-to-refresh, load-more and a like
 * toggle on each row. onCreateView builds the views and the adapter over mData, asks TaskViewModel
 * for page 1 of rank type 1, then registers the fragment as the view model's listener. Results
 * come back through loadSuccess and loadFailure, keyed by request code. Code 96 carries a
 * StudyRankingBean: its rows are appended to mData, and the viewer's own rank and share image go
 * to the host activity through CallBackValueSeven. Code 97 answers a like request and only
 * surfaces errors. The refresh, load-more and callback paths all share mPage and mData.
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

import java.util.ArrayList;
import java.util.List;

public class SevenStudayRankFragment extends BaseFragment<TaskViewModel> implements SimpleLoadListener, StatusLayoutListener {


    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mStudayRecy;
    private com.zhy.adapter.recyclerview.CommonAdapter<StudyRankingBean.DurationRankingListBean.ListBean> mAdapter;
    private List<StudyRankingBean.DurationRankingListBean.ListBean> mData;
    /**
     * One-based page index. Refresh resets it to 1, load-more raises it before requesting, and a
     * failed request lowers it again when it is above 1.
     */
    private int mPage = 1;
    /**
     * Rank type sent with every request; nothing shown here changes it from 1.
     */
    private int type = 1;

    private StatusLayoutManager statusLayoutManager;
    private CallBackValueSeven callBackValue;

    /**
     * After each successful ranking page, the host activity gets the viewer's own ranking and the
     * share image data.
     */
    public interface CallBackValueSeven {
        public void SendMessageValueSeven(StudyRankingBean.MyRankingBean myRankingBean, StudyRankingBean.ShareImgRanking shareImgRanking);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //宿主Activity需实现回调接口，用于接收排名数据
        callBackValue = (SevenStudayRankFragment.CallBackValueSeven) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seven_studay, container, false);
        initUI(view);

        // The status layout wraps the refresh layout and shows a loading view until the first
        // result or failure replaces it.
        statusLayoutManager = StatusLayoutHelper.create(mRefreshLayout, getActivity(), this);
        statusLayoutManager.showLoadingLayout();
        // initData must run before the first request, so that mData and mAdapter exist when a
        // result arrives; the refresh listener's mData.clear() depends on this too.
        initData();
        //请求数据
        loadData(mPage, type);
        // Registers this fragment to receive loadSuccess and loadFailure from the view model.
        mViewModel.setUiListener(this);
        return view;
    }

    private void initUI(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mStudayRecy = view.findViewById(R.id.studay_recy);
        mRefreshLayout.setEnableLoadMore(true);
        //刷新加载数据的监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //清空数据，重新请求数据
                mData.clear();
                // A refresh discards the loaded rows and starts again from page 1.
                statusLayoutManager.showLoadingLayout();
                mPage = 1;
                loadData(mPage, type);
                // Load-more is turned back on because a short final page may have turned it off in
                // loadSuccess.
                mRefreshLayout.setEnableLoadMore(true);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; loadFailure moves it back, so a failed
                // page is asked for again on the next load-more.
                mPage++;
                loadData(mPage, type);
            }
        });
    }

    private void initData() {
        mData = new ArrayList<>();

        mStudayRecy.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter reads mData directly, so rows appended in loadSuccess show up only after
        // notifyDataSetChanged.
        mAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<StudyRankingBean.DurationRankingListBean.ListBean>(getActivity(), R.layout.item_fragment_seven_studay, mData) {

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, StudyRankingBean.DurationRankingListBean.ListBean listBean, int position) {
                ImageView loveIcon = holder.getView(R.id.iv_rank_love);
                LinearLayout layout = holder.getView(R.id.ll_rank_love);
                ImageView crownImage = holder.getView(R.id.iv_crown);
                TextView rankText = holder.getView(R.id.tv_rank_number);

                holder.setText(R.id.tv_rank_name, listBean.getUserName());
                // Total study time is split into an hour field and a minute field: for a total of
                // 135, floor(135 / 60) = 2 and 135 % 60 = 15.
                holder.setText(R.id.tv_rank_hour, (int) Math.floor(listBean.getTotalStudyTime() / 60) + "");
                holder.setText(R.id.tv_rank_minu, (listBean.getTotalStudyTime() % 60) + "");
                holder.setText(R.id.tv_rank_love_num, listBean.getLikes() + "");

                if (listBean.isIsLike()) {
                    loveIcon.setBackgroundResource(R.mipmap.love_yes);
                } else {
                    loveIcon.setBackgroundResource(R.mipmap.love_no);
                }
                // Medals follow the adapter position, not getRank. Rows after the first three have
                // their background cleared because recycled holders may still carry a medal
                // drawable.
                if (position == 0) {
                    rankText.setText("");
                    rankText.setBackground(getActivity().getResources().getDrawable(R.mipmap.ranking_one));
                } else if (position == 1) {
                    rankText.setText("");
                    rankText.setBackground(getActivity().getResources().getDrawable(R.mipmap.ranking_two));
                } else if (position == 2) {
                    rankText.setText("");
                    rankText.setBackground(getActivity().getResources().getDrawable(R.mipmap.ranking_three));
                } else {
                    rankText.setText(listBean.getRank() + "");
                    rankText.setBackground(null);
                }
                ImageLoader2.loadUserAvatar(mContext, listBean.getHeadImage(), holder.getView(R.id.icon_studay_rank));

                // A tap flips the like state on the spot: it changes the flag, the icon and the
                // count on the bean, so a rebound row keeps the new value. Both branches send the
                // same view model call with the same arguments. The reply comes back under code
                // 97, and the local change is not rolled back on error.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!listBean.isIsLike()) {
                            listBean.setIsLike(true);
                            mViewModel.getStudayRankingLove(1, listBean.getUserId(), ECApplication.getInstance().getToken());
                            loveIcon.setBackgroundResource(R.mipmap.love_yes);
                            // The count is shown before the bean is updated, and both use the old
                            // value plus one; for example, 4 likes becomes 5.
                            holder.setText(R.id.tv_rank_love_num, (listBean.getLikes() + 1) + "");
                            listBean.setLikes(listBean.getLikes() + 1);
                        } else {
                            listBean.setIsLike(false);
                            mViewModel.getStudayRankingLove(1, listBean.getUserId(), ECApplication.getInstance().getToken());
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
     * The view model delivers the ranking result to loadSuccess under request code 96, with a
     * StudyRankingBean as data.
     */
    private void loadData(int page, int rankType) {
        //获取排行榜数据
        mViewModel.getStudayRanking(page, rankType);
    }

    @Override
    public void loadSuccess(int requestCode, Object data) {
        if (requestCode == 96) {
            // Both the refresh and the load-more indicators are ended, whichever one started the
            // request.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            statusLayoutManager.showSuccessLayout();
            if (data instanceof StudyRankingBean) {
                StudyRankingBean bean = (StudyRankingBean) data;
                if (bean.getErrCode() == 0) {
                    mData.addAll(bean.getDurationRankingList().getList());
                    // A page with fewer than 10 rows is taken as the last one; a page of 7, for
                    // example, turns load-more off.
                    if (bean.getDurationRankingList().getList().size() < 10) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }

                    //把排名数据回传给宿主Activity
                    if (null != callBackValue) {
                        callBackValue.SendMessageValueSeven(bean.getMyRanking(), bean.getShareImgRanking());
                    }
                    // The empty view replaces the success view only when no rows have been loaded
                    // at all, such as after a refresh that returns nothing.
                    if (mData.size() <= 0) {
                        statusLayoutManager.showEmptyLayout();
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }
        } else if (requestCode == 97) {
            // Likes are applied optimistically in the click handler, so a successful reply needs
            // no UI work.
            if (data instanceof SimpleBean) {
                SimpleBean bean = (SimpleBean) data;
                if (bean.getErrCode() != 0) {
                    ToastUtils.show(bean.getMsg());
                }
            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String message) {
        // A failure shows a toast; for the ranking list it also ends the refresh or load-more.
        ToastUtils.show(message);
        if (requestCode == 96) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            // For example, if load-more fails on page 3, mPage drops back to 2 and the next
            // load-more asks for page 3 again. A failed refresh leaves mPage at 1, and because
            // mData was cleared, the empty view appears.
            if (mPage > 1) {
                mPage--;
            }
            statusLayoutManager.showSuccessLayout();
            if (mData.size() <= 0) {
                statusLayoutManager.showEmptyLayout();
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The status layout's child clicks have no action in this fragment.
     */
    @Override
    public void onCustomerChildClick(View view) {

    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }
}
