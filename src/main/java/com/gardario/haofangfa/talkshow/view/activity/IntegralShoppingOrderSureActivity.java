/*
 * Shows the order-confirmation screen for exchanging points for goods, then submits the exchange
 * with points alone or with freight paid in coins or through WeChat Pay. onCreate reads sid,
 * specs, num and pid from the intent and requests the order details. loadSuccess dispatches on the
 * result code: 140 fills the views and the pricing fields, 141 finishes a points exchange, and 268
 * handles an order that carries freight. The click handlers read goodsIntegral, score,
 * otherPlatformScore, freight, coins, goodsType and addressId, which are set by the 140 result, so
 * they depend on that load having completed. Address changes arrive through onActivityResult or an
 * AddressManageBean event and trigger a reload, and the WeChat payment outcome arrives as a
 * TaggedEvent.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.AddressManageBean;
import com.gardario.haofangfa.talkshow.bean.EventMemberBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExchangeOrderBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExchangeOrderSureBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExchangeOrderSurePayFreight;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.TaggedEvent;
import com.gardario.haofangfa.talkshow.listener.ResultListener;
import com.gardario.haofangfa.talkshow.popuwindow.OrderPayPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.PayTypePopup;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ListJoinUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.viewModel.ErrorCodeViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegralShoppingOrderSureActivity extends BaseActivity<ErrorCodeViewModel> implements ResultListener, StatusLayoutListener {

    private StatusLayoutManager statusLayoutManager;
    private LinearLayout rootView;
    private TextView nameText;
    private TextView addressText;
    private ImageView iconImage;
    private TextView titleText;
    private TextView numText;
    private TextView exchangeButton;
    private TextView numBottomText;
    private TextView specsText;
    private LinearLayout addressLayout;
    private LinearLayout noAddressLayout;
    private TextView noAddressText;
    private TextView totalNumText;
    private Gson gson;
    /**
     * Passed unchanged to every view-model request on this screen, together with addressId and
     * pid.
     */
    private String sid;
    private String specs;
    /**
     * Quantity from the intent. Every points total is goodsIntegral * num, so 0 (the default when
     * the extra is missing) makes any score pass the checks.
     */
    private int num;
    private int pid;
    /**
     * Set to 0 when no address applies. For goodsType 5, a value of 0 blocks the exchange button.
     */
    private int addressId;
    /**
     * Points held on the linked platform. They are offered only after score alone falls short.
     */
    private int otherPlatformScore;
    private int score;
    private int goodsIntegral;
    private int goodsType;
    /**
     * Freight from the last 140 result. A value above 0 routes the exchange button to the
     * payment-type popup instead of plain points payment.
     */
    private double freight;
    private LinearLayout freightLayout;
    private TextView freightText;
    /**
     * Kept from the 268 result so that a failed WeChat payment can cancel this order in
     * weChatPayListener.
     */
    private String orderCode;
    //弹出支付返回数据
    private IntegralShoppingExchangeOrderSurePayFreight.DataBean payData;
    /**
     * Coin balance from the 140 result. It is compared strictly against freight before a coin
     * payment.
     */
    private double coins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shopping_order_sure);
        initHeader();
        setHeadTitle("确认订单");
        initViews();
        // Must run before loadData, which calls showLoading on this manager.
        statusLayoutManager = StatusLayoutHelper.create(rootView, this, this);
        sid = getIntent().getStringExtra("sid");
        specs = getIntent().getStringExtra("specs");
        num = getIntent().getIntExtra("num", 0);
        pid = getIntent().getIntExtra("pid", 0);
        loadData();
        setListeners();
        // The UI listener is set after loadData has already issued its request, so the first
        // result relies on the response arriving asynchronously.
        viewModel.setUiListener(this);
        // Registration is paired with the unregister call in onDestroy. Without it,
        // weChatPayListener and upDate never fire.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        nameText = findViewById(R.id.tv_integral_shop_order_sure_name);
        addressText = findViewById(R.id.tv_integral_shop_order_sure_address);
        iconImage = findViewById(R.id.iv_integral_shop_order_sure_icon);
        titleText = findViewById(R.id.tv_integral_shop_order_sure_title);
        numText = findViewById(R.id.tv_integral_shop_order_sure_num);
        totalNumText = findViewById(R.id.tv_integral_shop_order_sure_total_num);
        exchangeButton = findViewById(R.id.tv_integral_shop_order_sure_exchange);
        numBottomText = findViewById(R.id.tv_integral_shop_order_sure_num_bottom);
        specsText = findViewById(R.id.tv_integral_shop_order_sure_specs);
        freightText = findViewById(R.id.tv_freight);
        freightLayout = findViewById(R.id.ll_freight);
        addressLayout = findViewById(R.id.ll_integral_shop_order_sure_address_bg);
        //没有收货地址
        noAddressLayout = findViewById(R.id.ll_integral_shop_order_sure_no_address_bg);
        noAddressText = findViewById(R.id.tv_integral_shop_order_sure_no_address_bg);
        noAddressText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        noAddressText.getPaint().setAntiAlias(true);//抗锯齿

    }

    /**
     * Shows the loading state and requests the order info, which returns as result 140. addressId
     * is still 0 on the first call and holds the chosen address on later reloads.
     */
    private void loadData() {
        statusLayoutManager.showLoading();
        viewModel.getIntegralShoppingExchangeOrder(sid, ListJoinUtils.toParam(addressId), ListJoinUtils.toParam(pid), "");
    }

    private void setListeners() {
        // Gson is created here and then used by onActivityResult and by the success paths that
        // serialize results.
        gson = new Gson();
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Physical goods (type 5) need an address before anything else. Other types skip
                // this check.
                if (goodsType == 5 && addressId == 0) {
                    ToastUtils.showToast("请先填写地址");
                } else if (freight > 0) {
                    //付运费
                    new PayTypePopup(IntegralShoppingOrderSureActivity.this, BigDecimalUtils.formatDecimal(freight), new PayTypePopup.OnPayTypeConfirmListener() {
                        @Override
                        public void onPayTypeConfirmed(int payway) {
                            // payway 1 pays the freight in coins, so the points check is run with
                            // payType 2. Any other choice requests a third-party freight order.
                            if (payway == 1) {//铜钱支付
                                checkScoreAndPay(2);
                            } else {//第三方支付
                                payByOtherPlatform();
                            }
                        }
                    }).show(R.layout.activity_integral_shopping_order_sure);
                } else {//积分支付
                    // With no freight, the points-only path is used (payType 1).
                    checkScoreAndPay(1);
                }
            }
        });
        noAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 110 is matched in onActivityResult to read the chosen address.
                Navigator.openAddressManage(IntegralShoppingOrderSureActivity.this, 110);
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAddressManage(IntegralShoppingOrderSureActivity.this, 110);
            }
        });
    }

    //验证积分是否充足
    private void checkScoreAndPay(int payType) {
        // Example: goodsIntegral 200 and num 3 need 600 points. A score of 500 falls through to
        // the dialog. With otherPlatformScore 150 the combined 650 passes when the user confirms,
        // while 50 would show the insufficient-points toast.
        if (score >= goodsIntegral * num) {
            showPayPopup(payType);
        } else {
            new CommonDialog.ConfirmDialogBuilder(this).setMessage("示例平台账户中有" + otherPlatformScore + "积分，是否使用").setTitle(getResources().getString(R.string.dialog_title)).setPositiveButton("确定使用", new DialogCallbacks.OnConfirmListener() {
                @Override
                public void onClick() {
                    if (score + otherPlatformScore >= goodsIntegral * num) {
                        showPayPopup(payType);
                    } else {
                        ToastUtils.showToast("积分不足");
                    }
                }
            }).setNegativeButton("取消", null).setCancelable(true).create().show();
        }
    }

    /**
     * Opens the payment popup. On success, payType 1 submits a points-only exchange (answered as
     * result 141), and payType 2 submits a freight order paid in coins (result 268, payway "1").
     */
    private void showPayPopup(int payType) {
        OrderPayPopupWindow orderPayPopupWindow = new OrderPayPopupWindow(this, "", "", "", "", "", "", 4, new OrderPayPopupWindow.OnPaySuccessListener() {
            @Override
            public void onPaySuccess() {
                if (payType == 1) {//积分支付
                    showLoadingDialog(IntegralShoppingOrderSureActivity.this);
                    ((ErrorCodeViewModel) viewModel).getIntegralShoppingExchangeOrderSure(sid, ListJoinUtils.toParam(addressId), ListJoinUtils.toParam(pid),
                            "" + num);
                } else {//铜钱支付
                    // The comparison is strict. With coins 10 and freight 10, the order is refused
                    // with the insufficient-coins toast.
                    if (coins > freight) {
                        showLoadingDialog(IntegralShoppingOrderSureActivity.this);
                        ((ErrorCodeViewModel) viewModel).getIntegralShoppingExchangeOrderSurePayFreight(sid,
                                ListJoinUtils.toParam(addressId),
                                ListJoinUtils.toParam(pid),
                                "" + num, "1");
                    } else {
                        ToastUtils.showToast("铜钱不足");
                    }
                }
            }
        });
        orderPayPopupWindow.show(R.layout.activity_integral_shopping_order_sure);
    }

    /**
     * Requests a freight order with payway "2", which returns as result 268 and usually carries
     * WeChat Pay parameters. The same points check as checkScoreAndPay runs first, including the
     * offer to use otherPlatformScore.
     */
    private void payByOtherPlatform() {
        //第三方支付运费
        if (score >= goodsIntegral * num) {
            viewModel.getIntegralShoppingExchangeOrderSurePayFreight(sid, ListJoinUtils.toParam(addressId), ListJoinUtils.toParam(pid), "" + num, "2");
        } else {
            ToastUtils.showToast("积分不足");
            new CommonDialog.ConfirmDialogBuilder(this).setMessage("示例平台账户中有" + otherPlatformScore + "积分，是否使用").setTitle(getResources().getString(R.string.dialog_title)).setPositiveButton("确定使用", new DialogCallbacks.OnConfirmListener() {
                @Override
                public void onClick() {
                    if (score + otherPlatformScore >= goodsIntegral * num) {
                        viewModel.getIntegralShoppingExchangeOrderSurePayFreight(sid, ListJoinUtils.toParam(addressId), ListJoinUtils.toParam(pid), "" + num, "2");
                    } else {
                        ToastUtils.showToast("积分不足");
                    }
                }
            }).setNegativeButton("取消", null).setCancelable(true).create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker opened with request code 110 and confirmed with RESULT_OK is
        // handled. The address arrives as a JSON extra named addressBean.
        if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            String json = data.getStringExtra("addressBean");
            AddressManageBean.ListBean addressBean = gson.fromJson(json, AddressManageBean.ListBean.class);
            addressId = addressBean.getId();
            addressLayout.setVisibility(View.VISIBLE);
            noAddressLayout.setVisibility(View.GONE);
            if (addressBean != null && addressBean.getContact() != null) {
                // Masks the middle four digits of an 11-digit phone number. For example,
                // 12345678901 becomes 123****8901. Strings that don't match the pattern are shown
                // unchanged.
                String phone = addressBean.getContact().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                nameText.setText(addressBean.getRecipient() + "  " + phone);
                addressText.setText(addressBean.getCity().trim() + addressBean.getAddress());
            }
            // Reloads the order info with the new addressId, so freight and address display come
            // back from the server for that address.
            viewModel.getIntegralShoppingExchangeOrder(sid, ListJoinUtils.toParam(addressId), ListJoinUtils.toParam(pid), "");
        }
    }

    @Override
    public void loadSuccess(int what, Object obj) {
        // The content state is shown for every result, before the result code is checked.
        statusLayoutManager.showContent();
        if (what == 140) {//订单所需信息
            if (obj instanceof IntegralShoppingExchangeOrderBean) {
                IntegralShoppingExchangeOrderBean resultBean = (IntegralShoppingExchangeOrderBean) obj;
                if (resultBean.getErrCode() == 0) {
                    IntegralShoppingExchangeOrderBean.GoodsInfoBean goodsInfoBean = resultBean.getGoodsInfo();
                    IntegralShoppingExchangeOrderBean.AddressBean addressBean = resultBean.getAddress();
                    if (addressBean != null && !TextUtils.isEmpty(addressBean.getContact())) {
                        String phone = addressBean.getContact().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        nameText.setText(addressBean.getRecipient() + "  " + phone);
                        addressText.setText(addressBean.getCity().trim() + addressBean.getAddress());
                    }
                    if (null != goodsInfoBean) {
                        ImageLoader2.loadImage(IntegralShoppingOrderSureActivity.this, goodsInfoBean.getGoodsImg(), iconImage);
                        // goodsIntegral is cached here for the later score checks. The displayed
                        // totals multiply it by num, for example 200 × 3 shows 600积分.
                        goodsIntegral = goodsInfoBean.getGoodsIntegral();
                        titleText.setText(goodsInfoBean.getGoodsName());
                        numText.setText(goodsInfoBean.getGoodsIntegral() * num + "积分");
                        numBottomText.setText(goodsInfoBean.getGoodsIntegral() * num + "积分");
                        // The bottom total adds the freight in yuan when there is any, for example
                        // "600积分 + 8.00元".
                        if (resultBean.getFreight() > 0) {
                            numBottomText.setText(goodsInfoBean.getGoodsIntegral() * num + "积分" + " + " + BigDecimalUtils.formatDecimal(resultBean.getFreight()) + "元");
                        } else {
                            numBottomText.setText(goodsInfoBean.getGoodsIntegral() * num + "积分");
                        }
                    }
                    goodsType = goodsInfoBean.getGoodsType();
                    // freight and coins are overwritten on every 140 result, so a reload after an
                    // address change updates both the pay route and the coin check.
                    freight = resultBean.getFreight();
                    coins = resultBean.getCoins();
                    // Type 5 goods show specs, address and freight. If the server returns no
                    // address, the no-address prompt replaces the address block, the freight row
                    // is hidden, and addressId is reset to 0, which blocks the exchange button.
                    if (goodsType == 5) {
                        if (!TextUtils.isEmpty(specs)) {
                            specsText.setText("规格：" + specs + " 数量*" + num);
                        }
                        addressLayout.setVisibility(View.VISIBLE);
                        noAddressLayout.setVisibility(View.GONE);
                        //运费
                        freightLayout.setVisibility(View.VISIBLE);
                        if (resultBean.getFreight() > 0) {
                            freightText.setTextColor(getResources().getColor(R.color.color_f95119));
                            freightText.setText("¥" + BigDecimalUtils.formatDecimal(resultBean.getFreight()));
                        } else {
                            freightText.setTextColor(getResources().getColor(R.color.color_999999));
                            freightText.setText("包邮");
                        }
                        if (addressBean != null) {
                            addressLayout.setVisibility(View.VISIBLE);
                            noAddressLayout.setVisibility(View.GONE);
                            addressId = addressBean.getId();
                        } else {
                            noAddressLayout.setVisibility(View.VISIBLE);
                            addressLayout.setVisibility(View.GONE);
                            //运费
                            freightLayout.setVisibility(View.GONE);
                            addressId = 0;
                        }
                    } else {
                        specsText.setText("数量*" + num);
                        noAddressLayout.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.GONE);
                        addressId = 0;
                    }
                    // score is the balance that every points check compares against.
                    score = resultBean.getScore();
                    totalNumText.setText(resultBean.getScore() + "积分");
                    otherPlatformScore = resultBean.getOtherPlatformScore();
                }
            }
        } else if (what == 141) {//提交兑换
            if (obj instanceof IntegralShoppingExchangeOrderSureBean) {
                IntegralShoppingExchangeOrderSureBean integralShoppingExchangeOrderSureBean = (IntegralShoppingExchangeOrderSureBean) obj;
                if (integralShoppingExchangeOrderSureBean.getErrCode() == 0) {
                    //请求成功
                    String s = gson.toJson(integralShoppingExchangeOrderSureBean);
                    dismissLoadingDialog();
                    EventMemberBean bean = new EventMemberBean();
                    // Posts an EventMemberBean so that other subscribers can refresh member data
                    // after the exchange.
                    EventBus.getDefault().post(bean);
                    Navigator.openIntegralOrderSuccess(this, s);
                    finish();
                }
            }
        } else if (what == 268) {//积分兑换订单确认提交
            if (obj instanceof IntegralShoppingExchangeOrderSurePayFreight) {
                IntegralShoppingExchangeOrderSurePayFreight freight = (IntegralShoppingExchangeOrderSurePayFreight) obj;
                if (freight.getErrCode() == 0) {
                    //请求成功
                    if (freight.getData() != null) {
                        payData = freight.getData();
                        orderCode = freight.getData().getOrder().getOrderCode();
                        // A payType of 2 in the response means WeChat Pay. The success screen then
                        // waits for weChatPayListener, and payData is kept for it. Any other
                        // payType has already been settled, so the screen finishes immediately.
                        if (payData.getPayType() == 2) {//微信支付
                            sendWeChatPay(freight.getData().getWxPayResult());
                        } else {//其他支付方式
                            String s = gson.toJson(payData);
                            dismissLoadingDialog();
                            EventMemberBean bean = new EventMemberBean();
                            EventBus.getDefault().post(bean);
                            Navigator.openIntegralOrderSuccess(this, s);
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a WeChat PayReq from the server's prepay result and sends it through the WeChat SDK.
     * The outcome arrives later as a TaggedEvent.
     */
    private void sendWeChatPay(IntegralShoppingExchangeOrderSurePayFreight.DataBean.WxPayResultBean bean) {
        //微信支付开始
        IWXAPI api = null;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getPaySign();
        api.sendReq(req);
        //微信支付结束
    }

    /**
     * Codes 0 and -1 both lead to the success screen when a freight order exists. Any other code
     * cancels the order saved in orderCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatPayListener(TaggedEvent message) {
        if (message.getCode() == 0 || message.getCode() == -1) {
            if (payData != null) {
                String s = gson.toJson(payData);
                dismissLoadingDialog();
                EventMemberBean bean = new EventMemberBean();
                EventBus.getDefault().post(bean);
                Navigator.openIntegralOrderSuccess(this, s);
                finish();
            }
        } else {
            //支付失败
            viewModel.cancelOrderScore(orderCode);
        }
    }

    /**
     * Any AddressManageBean posted on the bus reloads the order info. addressId is not changed
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDate(AddressManageBean addressManageBean) {
        LogUtils2.log("AddressManageBean");
        loadData();
    }


    /**
     * Failures of the exchange submission (141) only show a toast, which keeps the filled form
     * visible. Any other failure switches to the error state.
     */
    @Override
    public void loadFailure(int what, String msg, Object error) {
        dismissLoadingDialog();
        ToastUtils.showToast(msg);
        if (what != 141) {
            statusLayoutManager.showError();
        }
    }

    /**
     * Each of the empty, error and custom retry clicks closes any loading dialog and reloads the
     * order info.
     */
    @Override
    public void onEmptyChildClick(View view) {
        dismissLoadingDialog();
        loadData();
    }

    @Override
    public void onErrorChildClick(View view) {
        dismissLoadingDialog();
        loadData();
    }

    @Override
    public void onCustomerChildClick(View view) {
        dismissLoadingDialog();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
