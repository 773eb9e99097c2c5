/*
 * Runs the checkout for buying a talk-show membership. onCreate reads the membership id from the
 * intent and asks the view model for pricing; loadSuccess fills the page and calls updatePrice to
 * split the price between the user's coins and cash. The submit button opens a confirmation popup,
 * which places the order through getVipPay. The server's reply either finishes the purchase at
 * once or starts a WeChat payment. The WeChat result then arrives on the EventBus and leads to an
 * order query or a cancellation.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.EventMemberBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipPayBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipPayInfoBean;
import com.gardario.haofangfa.talkshow.bean.QueryOrderBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.TaggedEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.OrderPayPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.PayConfirmPopup;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TalkMemberViewModel;
import com.gardario.haofangfa.talkshow.widget.LoadingDialog;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 开通会员订单结算
 */
public class TalkMemberOpenOrderActivity extends BaseActivity<TalkMemberViewModel> implements View.OnClickListener, StatusLayoutListener, SimpleLoadListener {


    private StatusLayoutManager statusLayoutManager;
    private LinearLayout rootLayout;

    private RoundedImageView logoImage;
    private TextView nameText, priceText, priceCoinText, realPriceText, submitOrderText, buyKnowText;

    private NumberFormat priceFormat;
    /**
     * Money values shared by the click handler and updatePrice; coinDeduction and cashPrice are
     * only meaningful after updatePrice has run on loaded data.
     */
    private double coins, activityPrice, cashPrice, coinDeduction, discount;
    private MemberVipPayInfoBean.VipTalkShowBean vipTalkShow;
    private int vipId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_member_open_order);
        pageName = "订单结算";
        // Registered here so weChatPayListener can receive payment results; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        initHeader();
        showCall();
        setHeadTitle("订单结算");
        viewModel.setUiListener(this);
        initViews();

        // Defaults to 0 when the caller passed no "id" extra; the same id is sent for both the
        // price query and the order.
        vipId = getIntent().getIntExtra("id",0);

        statusLayoutManager = StatusLayoutHelper.create(rootLayout, this, this);
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setMessage("正在支付...");
        loadingDialog.setCancelable(false);
        loadData();
        // "#.##" prints at most two decimals and drops trailing zeros, so 20.0 shows as "20" and
        // 19.90 as "19.9".
        priceFormat = new DecimalFormat("#.##");
    }

    private void initViews() {

        rootLayout = findViewById(R.id.ll_root);
        logoImage = findViewById(R.id.iv_logo);
        nameText = findViewById(R.id.tv_name);
        priceText = findViewById(R.id.tv_price);
        priceCoinText = findViewById(R.id.tv_price_coin);
        realPriceText = findViewById(R.id.tv_real_price);
        submitOrderText = findViewById(R.id.tv_submit_order);
        buyKnowText = findViewById(R.id.tv_order_buy_know);

        submitOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing happens until the pricing response has set vipTalkShow.
                if (vipTalkShow != null) {
                    // With no coins to deduct, a plain confirmation is shown with "0" as the
                    // deduction. It is kept in payPopup so weChatPayListener can dismiss it.
                    // Otherwise a popup that also lists the coin deduction is shown. Both paths
                    // place the same order.
                    if (coinDeduction <= 0) {
                        payPopup = new PayConfirmPopup(TalkMemberOpenOrderActivity.this,
                                vipTalkShow.getName(),
                                "" + activityPrice,
                                "0",
                                cashPrice + "",
                                discount + "",
                                "",
                                3,
                                new PayConfirmPopup.OnPayConfirmListener() {
                                    @Override
                                    public void onPayConfirm() {
                                        loadingDialog.show();
                                        viewModel.getVipPay("1",""+vipId);
                                    }
                                });
                        payPopup.show(R.layout.activity_talk_member_open_order);
                    } else {
                        new OrderPayPopupWindow(TalkMemberOpenOrderActivity.this,
                                vipTalkShow.getName(),
                                "" + activityPrice,
                                coinDeduction + "",
                                cashPrice + "",
                                discount + "",
                                "",
                                3,
                                new OrderPayPopupWindow.OnPaySuccessListener() {
                                    @Override
                                    public void onPaySuccess() {
                                        loadingDialog.show();
                                        viewModel.getVipPay("1",""+vipId);

                                    }
                                }).show(R.layout.activity_talk_member_open_order);
                    }

                }
            }
        });
    }

    /**
     * Shows the loading state first; the response comes back through loadSuccess with code 123, or
     * through loadFailure.
     */
    private void loadData() {
        statusLayoutManager.showLoadingLayout();
        viewModel.getVipPayInfo("" + vipId);
    }

    /**
     * Worked numbers with discount 0: coins 30, price 50 gives deduction 30 and cash 20; coins 60
     * gives deduction 50 and cash 0. With discount 5: coins 60 gives deduction 45 and cash 0;
     * coins 30 gives cash 15; coins 48 would give cash -3, which is clamped to 0.
     */
    private void updatePrice() {
        if (discount == 0) {
            if (coins >= activityPrice) {
                coinDeduction = activityPrice;
                cashPrice = 0;
            } else {
                coinDeduction = coins;
                cashPrice = activityPrice - coins;
            }
        } else {
            if (coins >= activityPrice) {
                coinDeduction = activityPrice - discount;
                cashPrice = 0;
            } else {
                coinDeduction = coins;
                cashPrice = activityPrice - coins - discount;
                if (cashPrice <= 0) {
                    cashPrice = 0;
                }
            }
        }
        realPriceText.setText("¥" + priceFormat.format(cashPrice));
    }

    @Override
    public void loadSuccess(int code, Object data) {
        // Switches to the content layout for every success code, including the pay and query
        // replies.
        statusLayoutManager.showSuccessLayout();
        // Code 123 is the pricing response. It stores coins and activityPrice before calling
        // updatePrice, because updatePrice reads those fields.
        if (code == 123){
            if (data instanceof MemberVipPayInfoBean){
                MemberVipPayInfoBean vipPayInfoBean = (MemberVipPayInfoBean) data;
                vipTalkShow = vipPayInfoBean.getVipTalkShow();
                ImageLoader2.loadNetworkImage(this, vipTalkShow.getImage(), logoImage);
                nameText.setText("知识脱口秀" + vipTalkShow.getName());
                priceText.setText("¥" + priceFormat.format(vipTalkShow.getActivityPrice()));
                priceCoinText.setText(vipPayInfoBean.getCoins() + "铜钱");
                coins = vipPayInfoBean.getCoins();
                activityPrice = vipTalkShow.getActivityPrice();
                buyKnowText.setText(vipPayInfoBean.getTalkShowPurchaseInstructionsBuyDesc());

                updatePrice();
            }
        }else if(code == 84) {
            loadingDialog.dismiss();
            if (data instanceof MemberVipPayBean) {
                payResult = (MemberVipPayBean) data;
                if (payResult.getErrCode() == 0) {
                    // payType 1 goes straight to the success page with orderType 1 and closes this
                    // screen. Any other type hands the server's WeChat parameters to the SDK and
                    // keeps orderNum for the later query or cancel.
                    if (payResult.getData().getPayType() == 1) {
                        orderType = 1;
                        String sImage = "";
                        if (payResult.getData().getOpeningDescriptionImg() != null){
                            sImage = payResult.getData().getOpeningDescriptionImg();
                        }
                        Navigator.startPaySuccess(this, orderType + "", payResult.getData().getTotalPrice() + "",sImage,
                                payResult.getData().getScoreNumNew());
                        // Tells other EventBus subscribers that membership state has changed.
                        EventBus.getDefault().post(new EventMemberBean());
                        finish();

                    } else {
                        startWeChatPay(payResult.getData().getWxPayResult());
                        orderNum = payResult.getData().getOrderNum();
                    }

                }
            }
        }else if(code == 45) {
            if (data instanceof QueryOrderBean) {
                QueryOrderBean queryOrderBean = (QueryOrderBean) data;
                orderType = 0;
                String sImage = "";
                if (payResult.getData() != null){
                    if (payResult.getData().getOpeningDescriptionImg() != null) {
                        sImage = payResult.getData().getOpeningDescriptionImg();
                    }
                }
                Navigator.startPaySuccess(this, orderType + "", queryOrderBean.getPrice() + "",sImage,
                        payResult.getData().getScoreNumNew());
                EventBus.getDefault().post(new EventMemberBean());
            }
        }
    }

    @Override
    public void onCustomerChildClick(View custom) {

    }

    @Override
    public void onEmptyChildClick(View emptyView) {

    }

    @Override
    public void onErrorChildClick(View errorView) {

    }

    private int orderType = 1;
    private MemberVipPayBean payResult;
    private PayConfirmPopup payPopup;
    private LoadingDialog loadingDialog;

    /**
     * Runs on the main thread, so it can touch the popup and view model directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatPayListener(TaggedEvent taggedEvent) {

        if (payPopup != null) payPopup.dismiss();

        switch (taggedEvent.getCode()) {

            // Codes -1 and 0 both ask the server for the order's state, so the server reply
            // decides success. Code -2 cancels the order. Any other code is ignored. All cases use
            // the orderNum saved from the code 84 reply.
            case -1:
            case 0:
                viewModel.queryOrder(orderNum, "");
                break;
            case -2:
                viewModel.CancelOrder(orderNum);
                break;
        }
    }

    private String orderNum;

    /**
     * Builds a WeChat PayReq from the prepay fields signed by the server. "Sign=WXPay" is the
     * fixed package value the WeChat SDK expects for app payments. sendReq only opens WeChat; the
     * outcome arrives later through weChatPayListener.
     */
    private void startWeChatPay(MemberVipPayBean.DataBean.WxPayResultBean weChatPayResult) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = weChatPayResult.getPartnerid();
        request.prepayId = weChatPayResult.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = weChatPayResult.getNoncestr();
        request.timeStamp = weChatPayResult.getTimestamp();
        request.sign = weChatPayResult.getPaySign();
        api.sendReq(request);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The failure message is shown only when the loading dialog exists; the status layout is left
     * as it is.
     */
    @Override
    public void loadFailure(int code, String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            ToastUtils.show(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate, so the bus no longer holds a
        // reference to the destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
