/*
 * Shows a paged ranking list with the current user's own entry above it, in one of two modes
 * picked by mType: 1 shows extension days and 2 shows invitation counts. onCreateView registers
 * the fragment with the view model and sends two separate requests. One asks for page 1 of the
 * list and one asks for the user's own rank. Both replies come back through loadSuccess: code 208
 * carries a list page and code 209 carries the own-rank header. The page counter and the mData
 * list are shared by pull-to-refresh, load-more, the failure rollback and the status-layout retry
 * clicks, so each of these must keep page and mData in step.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterAddIncomeMineRankingBean;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterAddIncomeRankingBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.viewModel.PromotionViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AddInComeRankingFragment extends BaseFragment<PromotionViewModel> implements SimpleLoadListener, StatusLayoutListener {
    /**
     * Selects the number column for both the rows and the header, and is sent with each request. A
     * value other than 1 or 2 leaves the number text untouched.
     */
    private int mType = 1;
    /**
     * The 1-based index of the page most recently requested. Refresh and the retry clicks reset it
     * to 1, load-more raises it, and loadFailure lowers it again.
     */
    private int page = 1;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private com.zhy.adapter.recyclerview.CommonAdapter<PromotionCenterAddIncomeRankingBean.DataBean.ListBean> mAdapter;
    /**
     * The same list object is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged is how rows appear.
     */
    private List<PromotionCenterAddIncomeRankingBean.DataBean.ListBean> mData;
    private StatusLayoutManager statusLayoutManager;
    private TextView mTvInfoMine;
    private RoundedImageView mIvIcon;
    private ImageView mIvIsMine;
    private TextView mTvName;
    private TextView mTvNum;



    public AddInComeRankingFragment() {
    }

    /**
     * The type goes into the arguments as well as the field, so that onCreate can restore it after
     * the system recreates the fragment through the empty constructor.
     */
    public AddInComeRankingFragment(int type) {
        this.mType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system recreates gets its type back from its arguments.
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_income_ranking, container, false);

        // Order matters here. initData needs the statusLayoutManager and mRecyclerView that initUI
        // sets. setUiListener must come before the requests so their replies reach loadSuccess and
        // loadFailure.
        initUI(view);
        mViewModel.setUiListener(this);
        initData();
        loadData(page);
        // The own-rank request is made only here. Refresh and the retry clicks reload only the
        // list.
        mViewModel.getPromotionCenterAddIncomeMineRanking(mType);
        initListener();


        return view;
    }

    private void initUI(View view) {

        mRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        // The status layout wraps the refresh layout, so the loading, empty and error views take
        // the place of the whole list area.
        statusLayoutManager = StatusLayoutHelper.create(mRefreshLayout,getActivity(), this);

        mTvInfoMine = (TextView)view.findViewById(R.id.tv_info_mine);
        mIvIcon = (RoundedImageView) view.findViewById(R.id.iv_icon);
        mIvIsMine = (ImageView) view.findViewById(R.id.iv_is_mine);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);




        mRefreshLayout.setOnRefreshListener((new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing at once drops the old rows even if the refresh fails. loadSuccess
                // clears again when page 1 arrives.
                mData.clear();
                statusLayoutManager.showLoadingLayout();
                page = 1;
                loadData(page);
                // This undoes the setEnableLoadMore(false) that loadSuccess sets when a short page
                // arrives, so paging can resume after a refresh.
                mRefreshLayout.setEnableLoadMore(true);
            }
        }));
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request is sent. If page 3 fails,
                // loadFailure returns page to 2, so the next load-more asks for 3 again.
                page = page+1;
                loadData(page);
            }
        });




    }

    private void initData() {
        statusLayoutManager.showLoadingLayout();
        mData = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<PromotionCenterAddIncomeRankingBean.DataBean.ListBean>(getActivity(), R.layout.item_fragment_add_income_ranking, mData) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, PromotionCenterAddIncomeRankingBean.DataBean.ListBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getUserName());
                // This uses the same mType branching as the own-rank header in loadSuccess, so
                // rows and header show the same statistic.
                if (mType == 1) {
                    holder.setText(R.id.tv_num,bean.getInvitationExtensionDays() + "天");

                } else if (mType == 2){
                    holder.setText(R.id.tv_num,bean.getInvitationCount() + "人");

                }
                ImageLoader2.loadImage(getActivity(),bean.getHeadImage(),(ImageView)holder.getView(R.id.iv_icon));


                TextView view = holder.getView(R.id.tv_ranking);
                // The first three places show a medal instead of the number
                if (position == 0) {
                    view.setText("");
                    // The medal choice follows the adapter position, not the rank the server sent.
                    view.setBackground(getActivity().getResources().getDrawable(R.mipmap.ranking_one));
                } else if (position == 1) {
                    view.setText("");
                    view.setBackground(getActivity().getResources().getDrawable(R.mipmap.ranking_two));
                } else if (position == 2) {
                    view.setText("");
                    view.setBackground(getActivity().getResources().getDrawable(R.mipmap.ranking_three));
                } else {
                    // From the fourth row on, the server's rank is shown. Clearing the background
                    // matters because RecyclerView reuses holders, and a reused top-three holder
                    // would otherwise keep its medal.
                    view.setText("" + bean.getRank());
                    view.setBackground(null);
                }



            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {

    }

    private void loadData(int pageIndex) {

        // Every list request asks for 10 rows per page.
        mViewModel.getPromotionCenterAddIncomeRanking(pageIndex,10,mType);
    }


    @Override
    public void loadSuccess(int requestCode, Object data) {

        // Both spinners are stopped whatever request replied, because the fragment does not track
        // which gesture started the load.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        statusLayoutManager.showSuccessLayout();

        if (requestCode == 208) {
            if (data instanceof PromotionCenterAddIncomeRankingBean) {
                PromotionCenterAddIncomeRankingBean bean = (PromotionCenterAddIncomeRankingBean) data;
                if (bean.getErrCode() == 0) {
                    // A page-1 reply replaces the list instead of adding to it, which covers first
                    // load, refresh and the retry clicks.
                    if (page == 1) {
                        mData.clear();
                    }
                    if (bean != null) {
                        if (bean.getData().getList() != null) {
                            // A short page marks the end of the list. For example, if the server's
                            // pageSize is 10 and 7 rows arrive, load-more is turned off. The check
                            // uses the pageSize the server sends back, not the 10 that was
                            // requested.
                            if (bean.getData().getList().size() < bean.getData().getPageSize()) {
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                            mData.addAll(bean.getData().getList());
                            mAdapter.notifyDataSetChanged();


                            // An empty list swaps in the empty layout.
                            if (mData.size() <= 0) {
                                statusLayoutManager.showEmptyLayout();
                            }
                        }

                    }
                }
            }
        } else if (requestCode == 209) {

            if (data instanceof PromotionCenterAddIncomeMineRankingBean) {
                PromotionCenterAddIncomeMineRankingBean.DataBean dataBean = ((PromotionCenterAddIncomeMineRankingBean)data).getData();
                // A rank of 1 or more is shown as a number. A rank of 0 shows "未上榜".
                if (dataBean.getRank() > 0) {
                    // The rank is turned into text by concatenation, because setText with an int
                    // would be read as a resource id.
                    mTvInfoMine.setText(""+ dataBean.getRank());
                } else {
                    mTvInfoMine.setText("未上榜");
                }
                ImageLoader2.loadImage(getActivity(),dataBean.getHeadImage(),mIvIcon);
                mTvName.setText(dataBean.getUserName());
                if (mType == 1) {
                    mTvNum.setText(dataBean.getInvitationExtensionDays() + "天");

                } else if (mType == 2){
                    mTvNum.setText(dataBean.getInvitationCount() + "人");

                }
            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String message) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A failed load-more keeps the rows already shown and only rolls the page back. A failure
        // on page 1, or on the own-rank request, shows the error layout.
        if (requestCode == 208 && page > 1) {
            page--;
        } else {
            statusLayoutManager.showErrorLayout();
        }
    }


    @Override
    public void onEmptyChildClick(View view) {
        // All three retry handlers restart the list from page 1.
        page = 1;
        loadData(page);
    }

    @Override
    public void onErrorChildClick(View view) {
        page = 1;
        loadData(page);
    }

    @Override
    public void onCustomerChildClick(View view) {
        page = 1;
        loadData(page);
    }
}
