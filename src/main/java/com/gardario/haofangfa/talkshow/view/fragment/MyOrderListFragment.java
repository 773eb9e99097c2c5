/*
 * Shows one tab of orders, filtered by orderType, as a paged list that loads the first time the
 * tab is both created and visible, and lets a row be cancelled or paid again. Every request goes
 * through the view model, which answers in loadSuccess or loadFailure with a numeric code: 46 for
 * the list, 47 for a cancel, 43 for a re-pay and 45 for an order query. Cancel and pay share one
 * progress dialog. The isCancelOrder flag stays set from the cancel tap until the cancel fails or
 * the list reload that follows it returns. A re-pay hands a WeChat payment request to the SDK. Its
 * result comes back as a TaggedEvent on EventBus and triggers the order query, and an IndexEvent
 * reloads the list.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.MyOrderBean;
import com.gardario.haofangfa.talkshow.bean.PayBean;
import com.gardario.haofangfa.talkshow.bean.QueryOrderBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.ToSuccessAcBean;
import com.gardario.haofangfa.talkshow.event.DataEvent;
import com.gardario.haofangfa.talkshow.event.IndexEvent;
import com.gardario.haofangfa.talkshow.event.TaggedEvent;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.listener.PayListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.OrderListAdapter;
import com.gardario.haofangfa.talkshow.viewModel.MyOrderListViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.LoadingDialog;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表，按 orderType 分页加载订单
 */


public class MyOrderListFragment extends BaseFragment<MyOrderListViewModel> implements ItemPositionClickListener, PayListener, SimpleLoadListener, StatusLayoutListener {

    /**
     * Inflated root kept from onCreateView, because onActivityCreated looks up every child view on
     * it.
     */
    private View view;
    private RecyclerView recyclerView;
    /**
     * Created in onActivityCreated and shared by the cancel and pay flows, so only one of them
     * should be pending at a time.
     */
    private LoadingDialog progress;

    /**
     * Together with isLoad this limits the first list request to one, whichever of
     * onActivityCreated or setUserVisibleHint finds the tab visible first.
     */
    private boolean isCreateView = false;
    private boolean isLoad = false;
    /**
     * While true, a successful list response dismisses the progress dialog and shows the cancelled
     * toast instead of calling showContent.
     */
    private boolean isCancelOrder = false;
    private String orderType;
    /**
     * Code of the order being cancelled. It is sent in the DataEvent after a successful cancel and
     * reset to "" on every outcome.
     */
    private String cancelOrderNum = "";
    /**
     * Order last passed to pay(). weChatPayListener reuses it to query the payment result.
     */
    private String orderNum = "";
    private RelativeLayout cancelRootView;
    private TextView cancelTv;
    private SmartRefreshLayout mSmartrefreshlayout;
    private OrderListAdapter adapter;
    /**
     * One-based page of the last list request. Refresh resets it to 1 and load-more increments it,
     * while retries and event reloads resend it unchanged.
     */
    private int page = 1;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Collects every row loaded since the last page-1 response. Its size only decides between the
     * content and empty states, while the adapter gets each page's rows separately.
     */
    private List<MyOrderBean.OrderListBean.ListBean> mList = new ArrayList<>();

    /**
     * Used when the framework recreates the fragment; orderType is then read back from the
     * arguments in onActivityCreated.
     */
    public MyOrderListFragment() {

    }


    /**
     * orderType goes into every list request. It must be non-null, because loadSuccess calls
     * equals and isEmpty on it. It also goes into the fragment's arguments, from which a page
     * that the system recreates gets it back.
     */
    public MyOrderListFragment(String orderType) {
        this.orderType = orderType;
        Bundle args = new Bundle();
        args.putString("orderType", orderType);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_list, container, false);
        isCreateView = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores orderType for an instance built with the no-argument constructor, from the
        // Bundle written by the one-argument constructor.
        if (orderType == null && getArguments() != null) {
            orderType = getArguments().getString("orderType");
        }

        recyclerView = view.findViewById(R.id.order_list_fragment_recyclerview);
        cancelRootView = view.findViewById(R.id.order_list_fragment_cancel_view_rl);
        cancelTv = view.findViewById(R.id.order_list_fragment_cancel_tv);
        mSmartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        // Paired with the unregister in onDestroy; needed for the TaggedEvent and IndexEvent
        // subscribers below.
        EventBus.getDefault().register(this);
        progress = LoadingDialog.create(getActivity());
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) { //下拉刷新
                // Restarting at page 1 makes the next 46 response clear mList, and load-more is
                // re-enabled because a past-the-end response disables it.
                page = 1;
                getOrderList(page);
                mSmartrefreshlayout.setEnableLoadMore(true);
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {//上拉加载
                // The page advances before the request, so loadSuccess sees the new number when
                // the response arrives.
                page++;
                getOrderList(page);
            }

        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the hint banner until the next successful list load on the orderType "1"
                // tab shows it again.
                cancelRootView.setVisibility(View.GONE);
            }
        });

        // Routes view-model results to loadSuccess and loadFailure of this fragment.
        mViewModel.setUiListener(this);
        // The status layout wraps the refresh layout; its empty, error and custom buttons call
        // back into the on*ChildClick methods.
        statusLayoutManager = StatusLayoutHelper.create(mSmartrefreshlayout, getActivity(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(getActivity(), R.drawable.recycler_space_five_dp)
        );
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new OrderListAdapter(getActivity(), this, this);
        recyclerView.setAdapter(adapter);


        // Covers a tab that is already visible when its views are ready; a tab that becomes
        // visible later loads from setUserVisibleHint instead.
        if (getUserVisibleHint() && isCreateView && !isLoad) {
            statusLayoutManager.showLoading();
            getOrderList(page);
            isLoad = true;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called by the pager, possibly before onCreateView; isCreateView is then still false and
        // the first load waits for onActivityCreated.
        if (getUserVisibleHint() && isCreateView && !isLoad) {
            statusLayoutManager.showLoading();
            getOrderList(page);
            isLoad = true;
        }
    }

    @Override //请求成功
    public void loadSuccess(int requestType, Object object) {
        switch (requestType) {
            case 46: //获取订单列表
                // Both are finished because the response may belong to either a pull-to-refresh or
                // a load-more.
                mSmartrefreshlayout.finishRefresh();
                mSmartrefreshlayout.finishLoadMore();
                MyOrderBean myOrderBean = (MyOrderBean) object;
                if (myOrderBean.getErrCode() == 0) { //成功
                    // A page-1 response replaces earlier rows rather than appending to them.
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(myOrderBean.getOrderList().getList());
                    if (mList.size() > 0) { //有数据
                        // With totalPage 3, the page-3 response still reaches the adapter. Only a
                        // response with currPage 4 turns paging off, and its rows are not passed
                        // to the adapter.
                        if (myOrderBean.getOrderList().getCurrPage() > myOrderBean.getOrderList().getTotalPage()) { //数据全部加载完毕（当前页大于总页数）
                            //刷新完成并没有更多数据
                            mSmartrefreshlayout.setEnableLoadMore(false);
                            // A cancel whose reload lies past the last page ends here too.
                            if (isCancelOrder) {
                                progress.dismiss();
                                isCancelOrder = false;
                                ToastUtils.show("订单已取消");
                            }
                        } else { //正常加载
                            //更新订单列表
                            adapter.loadOrders(page, myOrderBean.getOrderList().getList());
                            //订单取消后刷新列表并提示用户
                            if (isCancelOrder) {
                                progress.dismiss();
                                isCancelOrder = false;
                                ToastUtils.show("订单已取消");
                            } else {
                                // Only the orderType "1" tab shows the hint banner; orderType must
                                // be non-null here.
                                if (orderType.equals("1")) {
                                    cancelRootView.setVisibility(View.VISIBLE);
                                }
                                statusLayoutManager.showContent(); //页面加载成功
                            }
                        }
                    } else {//无数据
                        if (isCancelOrder) {//取消订单后已无数据
                            progress.dismiss();
                            isCancelOrder = false;
                            ToastUtils.show("订单已取消");
                        }
                        if (orderType.equals("1")) {
                            cancelRootView.setVisibility(View.GONE);
                        }
                        statusLayoutManager.showEmpty();
                    }

                } else { //失败
                    if (isCancelOrder) { //取消订单失败
                        isCancelOrder = false;
                        progress.dismiss();
                    }
                    statusLayoutManager.showError();
                    ToastUtils.show(myOrderBean.getMsg());
                }
                break;
            // Reached only after itemOnclick, which set cancelOrderNum and isCancelOrder and
            // showed the progress dialog.
            case 47: //取消订单
                SimpleBean simpleBean = (SimpleBean) object;
                if (simpleBean.getErrCode() == 0) { //取消成功
                    //通知订单已取消
                    EventBus.getDefault().post(new DataEvent(orderType.isEmpty() ? 0 : 1, cancelOrderNum));
                    cancelOrderNum = "";
                    // The progress dialog and isCancelOrder are left as they are here; the 46
                    // response to this reload clears them.
                    getOrderList(page);//重新刷新列表
                } else {//取消失败
                    progress.dismiss();
                    isCancelOrder = false;
                    ToastUtils.show("订单取消失败:" + simpleBean.getMsg());
                    cancelOrderNum = "";
                }
                break;

            case 43: //再次支付
                PayBean payBean = (PayBean) object;
                // Dismissed on every outcome because pay() showed it before the request.
                progress.dismiss();
                if (payBean.getErrCode() == 0) {
                    weChatPay(payBean);
                } else {
                    ToastUtils.show(payBean.getMsg());
                }
                break;
            case 45: //订单查询
                QueryOrderBean queryOrderBean = (QueryOrderBean) object;
                // Worked example: gold 50, oldcoppercash 100 and newcoppercash 130 give a
                // difference of 30, so coinsPriceBd is 50 − 30 = 20, shown as "¥20" and "-¥20".
                if (queryOrderBean.getErrCode() == 0) { //成功 支付成功
                    BigDecimal gold = BigDecimalUtils.parseDecimal(queryOrderBean.getGold() + "");
                    BigDecimal oldCoin = BigDecimalUtils.parseDecimal(queryOrderBean.getOldcoppercash() + "");
                    BigDecimal newCoin = BigDecimalUtils.parseDecimal(queryOrderBean.getNewcoppercash() + "");
                    BigDecimal diffBd =BigDecimalUtils.subtract(newCoin, oldCoin);
                    BigDecimal coinsPriceBd =BigDecimalUtils.subtract(gold, diffBd);
                    ToSuccessAcBean toSuccessAcBean = new ToSuccessAcBean();
                    toSuccessAcBean.setTotalPrice("¥" + coinsPriceBd.toString());
                    toSuccessAcBean.setCouponPrice("-¥" + queryOrderBean.getCouponsCost());
                    toSuccessAcBean.setCoinsPrice("-¥" + coinsPriceBd.toString());
                    // The price is divided by one hundred through its string form; a price of 1990
                    // gives a value equal to 19.9.
                    BigDecimal priceBd =BigDecimalUtils.parseDecimal(
                            BigDecimalUtils.divideByHundred(queryOrderBean.getPrice() + "")
                    );
                    toSuccessAcBean.setRealPrice(priceBd.toString());
                    // This fragment is registered too, so the event also reaches orderPayListener
                    // and reloads the list.
                    EventBus.getDefault().post(new IndexEvent(1));
                    new Gson().toJson(toSuccessAcBean);
                } else {
                    // Any non-zero errCode from the query is shown as an unfinished order.
                    new CommonDialog.ConfirmDialogBuilder(getActivity())
                            .setMessage("订单未完成，请在'我的订单->未完成'中继续完成！")
                            .setTitle(getActivity().getResources().getString(R.string.dialog_title))
                            .setPositiveButton(getActivity().getResources().getString(R.string.dialog_ok), null)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false).build().show();
                }
                break;
        }
    }

    //更新订单状态
    public void updateCancelStatus(String cancelOrderNum) {
        adapter.cancelOrder(cancelOrderNum);
    }

    public void getOrderList(int page) {
        if (mViewModel != null) {
            // The page goes as a string. Nothing is sent, and no callback follows, when the view
            // model is not yet set.
            mViewModel.GetOrderListData(orderType, page + "");
        }
    }

    //请求失败
    @Override
    public void loadFailure(int requestType, String msg) {
        // Finished for every request code, not only for list requests.
        mSmartrefreshlayout.finishRefresh();
        mSmartrefreshlayout.finishLoadMore();
        // Codes other than 43, 46 and 47 get no toast and no status-layout change here.
        switch (requestType) {
            // A failed re-pay dismisses the progress dialog that pay() showed.
            case 43:
                progress.dismiss();
                ToastUtils.show(msg);
                break;
            case 46:
                ToastUtils.show(msg);
                statusLayoutManager.showError();
                break;
            // Clears the cancel state that itemOnclick set, so a later list load behaves normally.
            case 47:
                progress.dismiss();
                cancelOrderNum = "";
                isCancelOrder = false;
                ToastUtils.show(msg);
                break;
        }
    }

    @Override
    public void onEmptyChildClick(View view) {
        // All three status-layout buttons retry the current page.
        getOrderList(page);
    }

    @Override
    public void onErrorChildClick(View view) {
        getOrderList(page);
    }

    @Override
    public void onCustomerChildClick(View view) {
        getOrderList(page);
    }

    /**
     * 点击取消订单
     */
    @Override
    public void itemOnclick(Object o, int position) {
        // Only order rows start a cancel; clicks that pass any other object are ignored.
        if (o instanceof MyOrderBean.OrderListBean.ListBean) {
            // The dialog is non-cancelable, so it stays up until a 47 or 46 result, or a failure
            // callback, dismisses it.
            progress.setCancelable(false);
            progress.setMessage("正在取消...");
            progress.show();
            isCancelOrder = true;
            MyOrderBean.OrderListBean.ListBean bean = (MyOrderBean.OrderListBean.ListBean) o;
            cancelOrderNum = bean.getOrdercode();
            mViewModel.CancelOrder(bean.getOrdercode());
        }
    }

    /**
     * Builds the payment request from the prepay fields the server returned in case 43, with a
     * fixed package value. The result arrives later as a TaggedEvent.
     */
    private void weChatPay(PayBean payBean) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = payBean.getPartnerid();
        req.prepayId = payBean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payBean.getNoncestr();
        req.timeStamp = payBean.getTimestamp();
        req.sign = payBean.getPaySign();
        api.sendReq(req);
    }

    /**
     * 微信支付结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatPayListener(TaggedEvent taggedEvent) {
        // Every instance is registered on EventBus, so only the tab the user can see queries the
        // order.
        if (getUserVisibleHint()) {
            // Codes 0 and −1 both lead to the server query, whose errCode in case 45 decides
            // success. Any other code shows the unfinished-order dialog.
            if (taggedEvent.getCode() == 0 || taggedEvent.getCode() == -1) {
                mViewModel.queryOrder(orderNum, "");
            } else { // fail
                new CommonDialog.ConfirmDialogBuilder(getActivity())
                        .setMessage("订单未完成，请在'我的订单->未完成'中继续完成！")
                        .setTitle(getActivity().getResources().getString(R.string.dialog_title))
                        .setPositiveButton(getActivity().getResources().getString(R.string.dialog_ok), null)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false).build().show();
            }
        }
    }


    //订单支付成功后刷新课程订单列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderPayListener(IndexEvent indexEvent) {
        // Any IndexEvent reloads the current page behind the loading view. isLoad is set so the
        // lazy first load does not repeat it.
        statusLayoutManager.showLoading();
        getOrderList(page);
        isLoad = true;
    }

    /**
     * 支付
     */
    @Override
    public void pay(ToSuccessAcBean toSuccessAcBean, String orderNum) {
        // Stored so weChatPayListener can query this order once the payment result arrives.
        this.orderNum = orderNum;
        progress.setCancelable(false);
        progress.setMessage("正在支付...");
        progress.show();
        mViewModel.pay(orderNum);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
