/*
 * Shows a paged list of point records, filtered by a three-tab category bar, and a banner for
 * points due to expire. onActivityCreated finds the views, requests page 1 of the current type,
 * builds both adapters, requests the expiry info and creates the status layout. Responses return
 * through loadSuccess and loadFailure, told apart by request code 132 for records and 214 for
 * expiry. The fields page and mtype hold the current query: refresh, tab clicks and status-layout
 * retries reset page to 1, load-more increments it and a failed record load rolls it back. Each
 * record response also sends the score to the host activity and rewrites the monthly summary line.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.IntegralRecordBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExpireShowBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IntegralViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IntegralRecordFragment extends BaseFragment<IntegralViewModel> implements SimpleLoadListener, StatusLayoutListener {


    /**
     * mtype doubles as the tab index: category positions 0, 1 and 2 map straight onto it, and it
     * is sent as the type parameter.
     */
    private int mtype = 0;  //0标识全部，1标识已获取，2表示已消耗
    /**
     * page is one-based, and the value 1 makes the next record response replace the list instead
     * of appending to it.
     */
    private int page = 1;   //页码

    private RecyclerView mRecycleIntegralRecord;  //积分数据
    private RecyclerView mRecyCate;   //分类
    private List<IntegralRecordBean.PageUtilsBean.ListBean> mData;
    private CommonAdapter<IntegralRecordBean.PageUtilsBean.ListBean> mAdapter;
    private CommonAdapter<String> mCateAdapter;  //分类适配器
    private List<String> mCateData;     //分类数据
    private LinearLayout mRootView, mLlExpired;
    private TextView mTvType, mTvNumDes, mTvExchange;
    private SmartRefreshLayout mSmartrefreshlayout;   //刷新布局

    private StatusLayoutManager statusLayoutManager;
    private View view;
    /**
     * Assigned in onAttach by casting the host activity, so the host must implement CallBackValue
     * or that cast throws ClassCastException.
     */
    private CallBackValue callBackValue;    //将值回传给当前界面的接口


    /**
     * Lets the host activity receive the user's score after each record response.
     */
    public interface CallBackValue {
        // custom method which will pass the values
        void SendMessageValue(double string);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_integral_record, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is registered before any request is issued so that every response is routed
        // to this fragment.
        mViewModel.setUiListener(this);
        initView();
        // loadSuccess uses mData, mAdapter and statusLayoutManager, which are only assigned
        // further down, so the response must arrive after this method returns.
        loadData(page, mtype);  //加载积分数据
        initData();
        //获取过期积分数
        mViewModel.getIntegralExpireShow(ECApplication.getInstance().getToken());


        // Wraps the root view; its empty, error and custom child clicks come back to this
        // fragment.
        statusLayoutManager = StatusLayoutHelper.create(mRootView, getActivity(), this);
    }


    private void initView() {
        mRecycleIntegralRecord = (RecyclerView) view.findViewById(R.id.recycle_record);
        mRootView = (LinearLayout) view.findViewById(R.id.root_view);   //整个根布局
        mRecyCate = (RecyclerView) view.findViewById(R.id.recy_cate);  //分类
        mTvType = (TextView) view.findViewById(R.id.tv_type);
        mLlExpired = (LinearLayout) view.findViewById(R.id.ll_expired);
        mTvNumDes = (TextView) view.findViewById(R.id.tv_num_des);
        mSmartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);  //下拉刷新控件
        mTvExchange = (TextView) view.findViewById(R.id.tv_exchange);

        // setFlags replaces all paint flags with underline alone, dropping anti-aliasing, which
        // the next line switches back on.
        mTvExchange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        mTvExchange.getPaint().setAntiAlias(true);//抗锯齿


        //刷新监听
        mSmartrefreshlayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 and re-enables load-more, which loadSuccess
                // turns off after a short page.
                page = 1;
                loadData(page, mtype);
                mSmartrefreshlayout.setEnableLoadMore(true);
            }
        });

        //加载更多
        mSmartrefreshlayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request; loadFailure steps it back so the next
                // attempt asks for the same page.
                page++;
                loadData(page, mtype);
            }
        });


        // Tapping the expiry banner finishes the host activity.
        mLlExpired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前页面
                getActivity().finish();

            }
        });

    }

    private void initData() {
        mData = new ArrayList<>();
        mCateData = new ArrayList<>();
        //一级菜单
        mCateData.add("全部");
        mCateData.add("已获取");
        mCateData.add("已消耗");


        //分类
        mRecyCate.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Highlights the tab whose position equals mtype; the tab click handler calls
        // notifyDataSetChanged so the highlight moves.
        mCateAdapter = new CommonAdapter<String>(getActivity(), R.layout.item_record_cate, mCateData) {
            @Override
            protected void convert(ViewHolder holder, String bean, int position) {
                LinearLayout llBg = holder.getView(R.id.ll_bg);
                holder.setText(R.id.tv_name, bean);
                if (position == mtype) {
                    llBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_corners_ebf7ff));
                } else {

                    llBg.setBackground(null);
                }

            }
        };
        mRecyCate.setAdapter(mCateAdapter);

        //积分记录
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycleIntegralRecord.setLayoutManager(manager);
        mAdapter = new CommonAdapter<IntegralRecordBean.PageUtilsBean.ListBean>(getActivity(), R.layout.item_member_open_record, mData) {

            @Override
            protected void convert(ViewHolder holder, IntegralRecordBean.PageUtilsBean.ListBean bean, int position) {
                TextView mTvReason = holder.getView(R.id.tv_member_record_reason);
                holder.setText(R.id.tv_member_record_title, bean.getRemark());
                holder.setText(R.id.tv_member_record_time, bean.getCreateTime());
                // Zero and positive counts get a plus sign in blue, while negatives keep their own
                // minus sign in red. For example, 15 shows "+15" and -20 shows "-20".
                if (bean.getNum() >= 0) {
                    mTvReason.setText("+" + bean.getNum());
                    mTvReason.setTextColor(IntegralRecordFragment.this.getResources().getColor(R.color.color_4bb1fe));
                } else {
                    mTvReason.setText("" + bean.getNum());
                    mTvReason.setTextColor(IntegralRecordFragment.this.getResources().getColor(R.color.color_f95119));
                }


            }
        };
        mRecycleIntegralRecord.setAdapter(mAdapter);

        mCateAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Switching tabs resets paging, re-enables load-more and redraws the tabs before
                // the new type's first page arrives.
                page = 1;
                mtype = position;
                loadData(page, mtype);
                mSmartrefreshlayout.setEnableLoadMore(true);
                mCateAdapter.notifyDataSetChanged();

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }


    private void loadData(int pagenum, int type) {
        //参数依次为 页码，类型
        mViewModel.getIntegralRecord(pagenum + "", type + "");

    }

    @Override
    public void loadSuccess(int requestCode, Object data) {
        // The content layout and both refresh indicators are reset for every request code,
        // including the expiry response.
        statusLayoutManager.showContent();
        mSmartrefreshlayout.finishRefresh();
        mSmartrefreshlayout.finishLoadMore();

        if (requestCode == 132) {
            if (data instanceof IntegralRecordBean) {
                IntegralRecordBean bean = (IntegralRecordBean) data;
                if (bean.getErrCode() == 0) {
                    // Clearing on page 1 makes a refresh or tab switch replace the old rows
                    // instead of appending to them.
                    if (page == 1) {
                        mData.clear();
                    }
                    if (bean.getPageUtils() != null && bean.getPageUtils().getList() != null) {

                        // A short page ends paging. For example, with pageSize 10, a page of 7
                        // items disables load-more. A full page of 10 leaves it enabled, and a
                        // following empty page then disables it.
                        if (bean.getPageUtils().getList().size() < bean.getPageUtils().getPageSize()) {
                            mSmartrefreshlayout.setEnableLoadMore(false);

                        }
                        mData.addAll(bean.getPageUtils().getList());
                        // Tests the accumulated list, so the empty layout appears only when the
                        // first page returned nothing.
                        if (mData.size() <= 0) {
                            statusLayoutManager.showEmpty();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A nonzero errCode shows the error layout and the server message; the score
                    // callback and summary below still run.
                    statusLayoutManager.showError();
                    ToastUtils.show(bean.getMsg());
                }

                //将积分数回传给宿主Activity
                if (callBackValue != null) {
                    callBackValue.SendMessageValue(bean.getScore());
                }
                // The summary depends on the tab: 0 shows gained and consumed, 1 only gained, 2
                // only consumed, and the colours come from the font tags parsed by Html.fromHtml.
                if (mtype == 0) {
                    String str = "本月获取<font color='#3B8CEE'>" + bean.getMonthGetScore() + "</font>，本月已消耗<font color='#F95119'>" + bean.getMonthConsumeScore() + "</font>";
                    mTvType.setText(Html.fromHtml(str));
                } else if (mtype == 1) {
                    String str = "本月获取<font color='#3B8CEE'>" + bean.getMonthGetScore() + "</font>";
                    mTvType.setText(Html.fromHtml(str));

                } else if (mtype == 2) {
                    String str = "本月已消耗<font color='#F95119'>" + bean.getMonthConsumeScore() + "</font>";
                    mTvType.setText(Html.fromHtml(str));

                }

            }

        } else if (requestCode == 214) {  //过期积分信息
            if (data instanceof IntegralShoppingExpireShowBean) {
                IntegralShoppingExpireShowBean bean = (IntegralShoppingExpireShowBean) data;
                if (bean.getErrCode() == 0) {
                    // The banner is shown only for a positive expireScore; a nonzero errCode
                    // leaves its visibility unchanged.
                    if (bean.getData().getExpireScore() > 0) {
                        mLlExpired.setVisibility(View.VISIBLE);
                        String strExpire = "您的" + bean.getData().getExpireScore() + "积分将在30天后到期，快去兑换吧～";
                        mTvNumDes.setText(Html.fromHtml(strExpire));
                    } else {
                        mLlExpired.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String message) {
        mSmartrefreshlayout.finishRefresh();
        mSmartrefreshlayout.finishLoadMore();
        // Only the record request rolls back, and never below page 1. For example, a failed load
        // of page 3 sets page to 2, so the next load-more asks for 3 again. The status layout is
        // left unchanged on failure.
        if (requestCode == 132 && page > 1) {
            page--;
        }
    }

    @Override
    public void onEmptyChildClick(View view) {
        // Each status-layout retry reloads the first page of the current tab.
        page = 1;
        loadData(page, mtype);
    }

    @Override
    public void onErrorChildClick(View view) {
        page = 1;
        loadData(page, mtype);
    }

    @Override
    public void onCustomerChildClick(View view) {
        page = 1;
        loadData(page, mtype);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        callBackValue = (CallBackValue) getActivity();
    }
}
