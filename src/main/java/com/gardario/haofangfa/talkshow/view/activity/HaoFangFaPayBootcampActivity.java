/*
 * Shows the deposit payment page for joining a camp and submits the order. onCreate reads the camp
 * id, asks HomeViewModel for the page data and binds the clicks. loadSuccess then fills the views
 * and keeps campData and remainingCoins, which the pay-method toggles and the submit button read.
 * Submitting opens a confirm popup whose callback calls getBootCampPaySubmit. The submit response
 * either opens the success page at once or starts WeChat Pay and stores orderCode. The payment
 * result arrives as a TaggedEvent on EventBus; it triggers an order query, and that query's
 * response opens the success page and closes this one.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.BootcampPayBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.TaggedEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.OrderPayPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.PayConfirmPopup;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.HomeViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加入青训班支付
 */
public class HaoFangFaPayBootcampActivity extends BaseActivity<HomeViewModel>
        implements SimpleLoadListener,StatusLayoutListener {

    /**
     * Read from the "id" intent extra, 0 when the extra is absent, and sent as a string in both
     * the page-data request and the submit request.
     */
    private int campId;
    /**
     * Null until the page-data response succeeds; the submit handlers read it without a null
     * check.
     */
    private BootcampPayBean.DataBean campData;
    private ImageView campImage;
    private TextView titleView,timeView,priceView,coinView,moneyView,submitView;
    private LinearLayout wechatPayLayout,coinPayLayout;
    private ImageView wechatSelectIcon,coinSelectIcon;
    //支付方式：1 微信支付，2 铜钱支付
    private int payType = 1;
    /**
     * Copied from campData on each successful load. It stays 0 before that, so the coin option
     * refuses selection until data with a positive balance arrives.
     */
    private double remainingCoins;
    /**
     * Kept from the submit response so that the order-query branch can pass it to the success
     * page.
     */
    private BootcampPayBean payBean;
    /**
     * Set only when WeChat Pay is launched, and weChatPayListener queries with it. A null value is
     * turned into the string "null" there.
     */
    private String orderCode;
    /**
     * Only the WeChat and mixed-pay confirm popups are stored here, so weChatPayListener dismisses
     * the last of those that was shown.
     */
    private PayConfirmPopup payPopup;//支付确认弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haofangfa_bootcamp_pay);
        // The layout must be set before initHeader and initViews look up views in it.
        initHeader();
        setHeadTitle("支付订金");
        // Registered here and unregistered in onDestroy, so payment-result events reach
        // weChatPayListener while the page exists.
        EventBus.getDefault().register(this);
        campId = getIntent().getIntExtra("id",0);
        // Views are looked up before bindClickListeners, which attaches listeners to them.
        initViews();
        loadCampData();
        bindClickListeners();
        // Makes this activity receive the loadSuccess and loadFailure callbacks for its requests.
        viewModel.setUiListener(this);
    }

    private void initViews(){
        campImage = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        priceView = findViewById(R.id.tv_price);
        coinView = findViewById(R.id.tv_coin);
        wechatPayLayout = findViewById(R.id.ll_wechat_pay);
        wechatSelectIcon = findViewById(R.id.iv_wechat_pay);
        coinPayLayout= findViewById(R.id.ll_coin_pay);
        coinSelectIcon = findViewById(R.id.iv_coin_pay);
        moneyView = findViewById(R.id.tv_money);
        submitView = findViewById(R.id.tv_submit);
    }


    //获取青训班报名前的支付页数据
    private void loadCampData(){
        // The response comes back in loadSuccess with request type 348.
        viewModel.getBootCampPay(campId + "");
    }

    /**
     * 点击监听器
     */
    private void bindClickListeners(){
        //微信支付
        wechatPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatSelectIcon.setImageResource(R.mipmap.select_yes);
                coinSelectIcon.setImageResource(R.mipmap.select_no);
                // Switching to WeChat is always allowed; only the coin option checks the balance.
                payType = 1;
            }
        });

        //铜钱支付
        coinPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero or negative balance keeps the current pay method and only shows a
                // recharge toast.
                if (remainingCoins > 0){
                    wechatSelectIcon.setImageResource(R.mipmap.select_no);
                    coinSelectIcon.setImageResource(R.mipmap.select_yes);
                    payType = 2;
                }else {
                    ToastUtils.show("请充值");
                }
            }
        });

        //提交按钮
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the page data never loaded, campData is null. The exception that follows is
                // caught below and only printed, so the tap does nothing.
                try {
                    if (payType == 1){
                        //微信支付
                        //首先弹出确认框，然后确认操作正确再提交
                        payPopup = new PayConfirmPopup(
                                HaoFangFaPayBootcampActivity.this,
                                campData.getCampTitle(),
                                BigDecimalUtils.formatDecimal(campData.getRegistrationPrice()) + "",
                                "0",
                                BigDecimalUtils.formatDecimal(campData.getRegistrationPrice()) + "",
                                "0",
                                "0",
                                1,
                                new PayConfirmPopup.OnPayConfirmListener() {
                                    @Override
                                    public void onPayConfirm() {
                                        //确认提交
                                        showLoadingDialog(HaoFangFaPayBootcampActivity.this);
                                        // payType is 1 on this path, and the result returns as
                                        // request type 349.
                                        viewModel.getBootCampPaySubmit(campId + "",payType + "");
                                    }
                                });
                        // The popup is shown against this page's own layout resource id.
                        payPopup.show(R.layout.activity_haofangfa_bootcamp_pay);
                    }else {
                        //铜钱支付
                        if (remainingCoins > campData.getRegistrationPrice()){
                            //如果铜钱足够。支付即可
                            new OrderPayPopupWindow(
                                    HaoFangFaPayBootcampActivity.this,
                                    campData.getCampTitle(),
                                    BigDecimalUtils.formatDecimal(campData.getRegistrationPrice()) + "",
                                    BigDecimalUtils.formatDecimal(campData.getRegistrationPrice()) + "",
                                    BigDecimalUtils.formatDecimal(campData.getRegistrationPrice()) + "",
                                    "0",
                                    "0",
                                    1,
                                    new OrderPayPopupWindow.OnPaySuccessListener() {
                                        @Override
                                        public void onPaySuccess() {
                                            //确认提交
                                            showLoadingDialog(HaoFangFaPayBootcampActivity.this);
                                            // Reached only when remainingCoins is strictly greater
                                            // than the price, e.g. 60 coins against a price of 50.
                                            // With 50 against 50 the mixed path below runs
                                            // instead. This popup is not kept in payPopup, and its
                                            // callback submits with payType 2.
                                            viewModel.getBootCampPaySubmit(campId + "",payType + "");
                                        }
                                    }
                            ).show(R.layout.activity_haofangfa_bootcamp_pay);
                        }else {
                            //如果铜钱不足，需要同时支付铜钱和微信
                            BigDecimal last = BigDecimalUtils.subtract(new BigDecimal(remainingCoins),new BigDecimal(campData.getRegistrationPrice()));
                            // last is remainingCoins minus the price, computed as BigDecimal from
                            // the two doubles. The popup shows the price, the coin balance and
                            // that result, and its confirm submits with the literal pay type "2".
                            payPopup = new PayConfirmPopup(
                                    HaoFangFaPayBootcampActivity.this,
                                    campData.getCampTitle(),
                                    BigDecimalUtils.formatDecimal(campData.getRegistrationPrice()) + "",
                                    BigDecimalUtils.formatDecimal(remainingCoins) + "",
                                    BigDecimalUtils.formatDecimal(last.doubleValue()) + "",
                                    "0",
                                    "0",
                                    1,
                                    new PayConfirmPopup.OnPayConfirmListener() {
                                        @Override
                                        public void onPayConfirm() {
                                            //确认提交
                                            viewModel.getBootCampPaySubmit(campId + "","2");
                                        }
                                    });
                            payPopup.show(R.layout.activity_haofangfa_bootcamp_pay);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadSuccess(int requestType, Object object) {
        // For request types 348 and 349, a response with a non-zero errCode changes nothing on
        // screen.
        if (requestType == 348){
            //支付页数据
            if (object instanceof  BootcampPayBean){
                BootcampPayBean payBean = (BootcampPayBean) object;
                if (payBean.getErrCode() == 0){
                    campData = payBean.getData();
                    //加载成功之后，設置頁面
                    remainingCoins = campData.getRemainingCoins();
                    ImageLoader2.loadNetworkImage(
                            HaoFangFaPayBootcampActivity.this,
                            campData.getCampImg(),
                            campImage);
                    titleView.setText(campData.getCampTitle());
                    timeView.setText(campData.getCampTime());
                    priceView.setText("¥" + BigDecimalUtils.formatDecimal(campData.getRegistrationPrice()));
                    // The price and the total both show the registration price, each with a ¥
                    // prefix.
                    moneyView.setText("¥" + BigDecimalUtils.formatDecimal(campData.getRegistrationPrice()));
                    coinView.setText(BigDecimalUtils.formatDecimal(campData.getRemainingCoins()) + "铜钱");
                }
            }
        }else if (requestType == 349){
            //提交订单之后的回调
            if (object instanceof BootcampPayBean){
                // Stored in the field rather than a local so that the 352 branch can reuse it.
                payBean = (BootcampPayBean) object;
                if (payBean != null){
                    if (payBean.getErrCode() == 0){
                        dismissLoadingDialog();
                        LogUtils2.log("getOrderStatus = " + payBean.getData().getOrderStatus());
                        // WeChat Pay starts only when the order status is not 2 and a WeChat
                        // payload is present; in every other case the page goes straight to the
                        // success screen.
                        if (payBean.getData().getOrderStatus() != 2 && payBean.getData().getWxPayResult() != null){
                            //如果未支付，需要调起微信支付
                            launchWechatPay(payBean.getData().getWxPayResult());
                            // orderCode is stored right after sendReq, and weChatPayListener reads
                            // it when the payment result event arrives.
                            orderCode = payBean.getData().getOrderCode();
                        }else {
                            //如果已支付，支付成功，直接跳走
                            Navigator.openBootcampSuccess(HaoFangFaPayBootcampActivity.this,payBean);
                            finish();
                        }
                    }
                }
            }
        }else if (requestType == 352){
            //查询青训班订单的结果。
            if (object instanceof BootcampPayBean){
                // The query response is only type-checked. The success page receives the submit
                // response kept in payBean, and a null payBean leaves this page open.
                if (payBean != null){
                    dismissLoadingDialog();
                    Navigator.openBootcampSuccess(HaoFangFaPayBootcampActivity.this,payBean);
                    finish();
                }
            }
        }
    }

    /**
     * 调起微信支付
     */
    private void launchWechatPay(BootcampPayBean.DataBean.WxPayResultBean payResultBean){
        // One app id string is used to create the API, register the app and fill the request. The
        // other fields come from the server's prepay data, with the fixed package value
        // "Sign=WXPay".
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = payResultBean.getPartnerid();
        req.prepayId = payResultBean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payResultBean.getNoncestr();
        req.timeStamp = payResultBean.getTimestamp();
        req.sign = payResultBean.getPaySign();
        msgApi.sendReq(req);
    }

    /**
     * EventBus delivers this on the main thread. Any event first dismisses the stored confirm
     * popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatPayListener(TaggedEvent taggedEvent) {
        //确认支付之后，关闭弹窗
        if (payPopup != null) {
            payPopup.dismiss();
        }
        // Codes 0 and -1 both start an order query with orderCode; -2 and any other code only
        // close the popup.
        if (taggedEvent.getErrCode() == 0 || taggedEvent.getErrCode() == -1){
            viewModel.queryBootcampOrder(orderCode + "");
        }else if (taggedEvent.getErrCode() == -2){

        }
    }

    @Override
    public void loadFailure(int requestType, String msg) {
        // For every request type, a failure only shows the message.
        ToastUtils.show(msg);
    }

    @Override
    public void onCustomerChildClick(View emptyView) {
        // All three status-layout callbacks retry the page-data request.
        loadCampData();
    }

    @Override
    public void onEmptyChildClick(View emptyView) {
        loadCampData();
    }

    @Override
    public void onErrorChildClick(View emptyView) {
        loadCampData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events are delivered after the page is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
