/*
 * Confirms and pays for a gift card order. It reads cardId from the intent, requests the price
 * breakdown (reply 104) and shows the list price, the coin deduction and the amount actually paid.
 * The submit button opens a confirmation popup when the real payment is above zero and a different
 * popup otherwise; either callback places the order (reply 84). Pay type 1 goes straight to the
 * success screen. Any other pay type launches WeChat Pay, keeps orderNum, and waits for a
 * TaggedEvent on EventBus, which then either queries the order (reply 45, then the success screen)
 * or cancels it. payBean and orderNum are shared by the 84 reply, the event handler and the 45
 * reply.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.GiftCardNowBuyBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipPayBean;
import com.gardario.haofangfa.talkshow.bean.QueryOrderBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.TaggedEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.OrderPayPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.PayConfirmPopup;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.GiftCardViewModel;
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

//确认订单
public class TalkShowGiftCardOrderActivity extends BaseActivity<GiftCardViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener
{
    /**
     * Formats amounts with at most two decimals and no trailing zeros: 12.5 gives "12.5", 12.0
     * gives "12", 12.346 gives "12.35". It is created after loadData in onCreate, and the 104
     * handler needs it.
     */
    private NumberFormat priceFormat;

    /**
     * The price breakdown from the 104 reply; it is null until then, and while it is null the
     * submit button does nothing.
     */
    private GiftCardNowBuyBean nowBuyBean;
    private StatusLayoutManager statusLayoutManager;
    private int cardId;
    private RoundedImageView logoImage;
    private TextView nameText;
    private TextView priceText;
    private TextView middlePriceText;
    private TextView realPriceText;
    private TextView submitButton;

    private LinearLayout rootLayout;

    private LoadingDialog loadingDialog;
    /**
     * The order reply, kept so that the 45 reply can read the WeChat and coin amounts and the
     * order number from it.
     */
    private MemberVipPayBean payBean;
    /**
     * Set only on the WeChat path; the event handler uses it to query or cancel the order.
     */
    private String orderNum;
    private TextView moneyText;
    private TextView coinText;
    private TextView moneyPriceText;
    private int payType = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift_card_order);

        pageName = "确认订单";

        // Registered here and unregistered in onDestroy, so weChatPayListener only gets events
        // while this screen exists.
        EventBus.getDefault().register(this);

        initHeader();

        showCall();

        setHeadTitle("确认订单");

        viewModel.setUiListener(this);

        initViews();

        cardId = getIntent().getIntExtra("cardId", 0);

        statusLayoutManager = StatusLayoutHelper.create(rootLayout, this, this);

        // Cannot be cancelled, so it stays up until the 84 reply or loadFailure dismisses it.
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setMessage("正在支付...");
        loadingDialog.setCancelable(false);

        loadData();

        priceFormat = new DecimalFormat("#.##");
    }

    private void initViews()
    {
        logoImage = (RoundedImageView) findViewById(R.id.iv_logo);

        nameText = (TextView) findViewById(R.id.tv_name);

        priceText = (TextView) findViewById(R.id.tv_price);

        middlePriceText = (TextView) findViewById(R.id.tv_price_middle);

        realPriceText = (TextView) findViewById(R.id.tv_real_price);

        submitButton = (TextView) findViewById(R.id.tv_submit_order);

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        moneyText = (TextView) findViewById(R.id.tv_order_money);
        coinText = (TextView) findViewById(R.id.tv_order_coin);
        moneyPriceText = (TextView) findViewById(R.id.tv_order_money_price);

        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (nowBuyBean != null)
                {

                    // The real payment string is parsed as a double: "12.50" gives 12.5 and leads
                    // to PayConfirmPopup, "0.00" gives 0.0 and leads to OrderPayPopupWindow. A
                    // string that is not a number throws NumberFormatException.
                    Double aDouble = Double.valueOf(nowBuyBean.getRealPay());

                    LogUtils2.debug("aDouble = " + aDouble);

                    if (aDouble > 0)
                    {
                        // Both popups receive the name, the formatted activity price, the
                        // formatted coin deduction, the raw real payment and type 3. They differ
                        // in the fourth string ("0" here, "" below) and in the listener type.
                        PayConfirmPopup payConfirmPopup = new PayConfirmPopup(TalkShowGiftCardOrderActivity.this, nowBuyBean.getGiftCard().getName(), priceFormat.format
                                (nowBuyBean.getGiftCard().getActivityPrice()), priceFormat.format(nowBuyBean.getCutCoins()), nowBuyBean.getRealPay(), "0", "", 3, new PayConfirmPopup.OnPayConfirmListener()
                        {
                            @Override
                            public void onPayConfirm()
                            {
                                loadingDialog.show();

                                // Both branches place the order with the same arguments, "2" and
                                // the card id as a string; the reply is handled under 84.
                                viewModel.getGiftCardOrder("2", cardId + "");
                            }
                        });
                        // The popup is anchored using this activity's own layout id.
                        payConfirmPopup.show(R.layout.activity_gift_card_order);
                    } else
                    {
                        OrderPayPopupWindow payPopupWindow = new OrderPayPopupWindow(TalkShowGiftCardOrderActivity.this, nowBuyBean.getGiftCard().getName(), priceFormat.format
                                (nowBuyBean.getGiftCard().getActivityPrice()), priceFormat.format(nowBuyBean.getCutCoins()), nowBuyBean.getRealPay(), "", "", 3, new OrderPayPopupWindow
                                .OnPaySuccessListener()
                        {
                            @Override
                            public void onPaySuccess()
                            {
                                loadingDialog.show();

                                viewModel.getGiftCardOrder("2", cardId + "");
                            }

                        });
                        payPopupWindow.show(R.layout.activity_gift_card_order);
                    }
                }
            }
        });
    }

    private void loadData()
    {
        statusLayoutManager.showLoading();

        // The card id from the intent is sent as a decimal string.
        viewModel.getGiftCardNowBuy(cardId + "");
    }

    @Override
    public void loadSuccess(int requestCode, Object object)
    {
        if (requestCode == 104)
        {
            if (object instanceof GiftCardNowBuyBean)
            {
                statusLayoutManager.showContent();

                nowBuyBean = (GiftCardNowBuyBean) object;

                GiftCardNowBuyBean.GiftCardBean giftCard = nowBuyBean.getGiftCard();

                ImageLoader2.loadImageIntoTarget(this, giftCard.getImgPath(), logoImage);

                nameText.setText(giftCard.getName());

                priceText.setText("¥ " + priceFormat.format(giftCard.getActivityPrice()));

                // Shows getCoins with a unit suffix, while the deduction lines below use
                // getCutCoins.
                middlePriceText.setText(priceFormat.format(nowBuyBean.getCoins()) + "铜钱");

                // The real payment is shown as the raw string from the server, unlike the amounts
                // formatted with priceFormat.
                realPriceText.setText("¥ " + nowBuyBean.getRealPay());

                moneyText.setText("¥ " + priceFormat.format(giftCard.getActivityPrice()));
                coinText.setText("- ¥ " + priceFormat.format(nowBuyBean.getCutCoins()));
                moneyPriceText.setText("¥ " + nowBuyBean.getRealPay());
            }
        } else if (requestCode == 84)
        {
            if (object instanceof MemberVipPayBean)
            {
                // The dialog is dismissed only when the reply really is a MemberVipPayBean.
                loadingDialog.dismiss();

                payBean = (MemberVipPayBean) object;

                // A nonzero error code only dismisses the dialog; no message or navigation
                // follows.
                if (payBean.getErrCode() == 0)
                {
                    // Pay type 1 needs no outside payment: the string amounts are parsed to
                    // doubles for the success screen, and the activity then finishes.
                    if (payBean.getData().getPayType() == 1)
                    {
                        payType = 1;
                        String exchangeReason = "";
                        if (payBean.getData().getOpeningDescriptionImg() != null)
                        {
                            exchangeReason = payBean.getData().getOpeningDescriptionImg();
                        }

                        Navigator.openPaySuccessGiftCard(this, Double.valueOf(payBean.getData().getTotalPrice()), Double.valueOf(payBean.getData().getWxPrice()), Double.valueOf(payBean.getData().getCoinPrice()), payBean.getData()
                                .getOrderNum(),  payBean.getData().getScoreNumNew());
                        finish();
                    } else
                    {
                        // Any other pay type hands the payment to WeChat; orderNum is kept for the
                        // event that follows.
                        launchWeChatPay(payBean.getData().getWxPayResult());

                        orderNum = payBean.getData().getOrderNum();
                    }
                }

            }
        } else if (requestCode == 45)
        {
            // Takes the total from the query reply and the other amounts from payBean stored by
            // the 84 reply. With no data in payBean it finishes without opening the success
            // screen.
            if (object instanceof QueryOrderBean)
            {
                QueryOrderBean bean = (QueryOrderBean) object;

                String exchangeReason = "";
                if (payBean.getData() != null)
                {
                    if (payBean.getData().getOpeningDescriptionImg() != null)
                    {
                        exchangeReason = payBean.getData().getOpeningDescriptionImg();
                    }
                }

                if (payBean.getData() != null)
                {
                    Navigator.openPaySuccessGiftCard(this, Double.valueOf(bean.getTotalPrice()), Double.valueOf(payBean.getData().getWxPrice()), Double.valueOf(payBean.getData().getCoinPrice()), payBean.getData()
                            .getOrderNum(),  payBean.getData().getScoreNumNew());
                }
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatPayListener(TaggedEvent event)
    {
        // Codes 0 and -1 both query the order by the stored orderNum, and the 45 reply opens the
        // success screen; -2 cancels the order; any other code is ignored.
        if ((event.getCode() == 0) || (event.getCode() == -1))
        {
            viewModel.queryOrder(orderNum, "");

        } else if (event.getCode() == -2)
        {
            viewModel.CancelOrder(orderNum);
        }
    }

    /**
     * Builds a PayReq from the fields the server returned and sends it through the WeChat SDK;
     * "Sign=WXPay" is the fixed package value for an app payment request.
     */
    private void launchWeChatPay(MemberVipPayBean.DataBean.WxPayResultBean payResultBean)
    {
        //初始化微信配置
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = payResultBean.getPartnerid();
        request.prepayId = payResultBean.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = payResultBean.getNoncestr();
        request.timeStamp = payResultBean.getTimestamp();
        request.sign = payResultBean.getPaySign();
        msgApi.sendReq(request);
    }

    @Override
    public void loadFailure(int requestCode, String message)
    {
        // A failure of any request, the 104 breakdown included, dismisses the dialog and shows a
        // toast; the status layout is never switched to its error view.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            ToastUtils.show(message);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Matches the register call in onCreate, so the bus holds no reference to this screen
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onErrorChildClick(View v)
    {

    }

    @Override
    public void onEmptyChildClick(View v)
    {

    }

    @Override
    public void onCustomerChildClick(View v)
    {

    }

    @Override
    public void onClick(View view)
    {
    }
}
