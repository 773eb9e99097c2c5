/*
 * Shows the user's coin balance and a three-column grid of recharge options, and runs a recharge
 * through WeChat Pay. onCreate requests the balance and the option list; their replies, told apart
 * by request code, fill the balance, pre-select the first option and set whether paying is
 * allowed. Paying creates an order whose number is kept and whose payment fields go to the WeChat
 * SDK. The result returns as an EventBus TaggedEvent, which triggers an order query and, on
 * success, a fresh balance.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.MyCoinBean;
import com.gardario.haofangfa.talkshow.bean.PayBean;
import com.gardario.haofangfa.talkshow.bean.RechargeBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.TaggedEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.FastClickUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.RechargeAdapter;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.LoadingDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCoinsActivity extends BaseActivity implements SimpleLoadListener, RechargeAdapter.OnRechargeSelectListener {
    /**
     * Order number from the latest order reply; cleared when creating or querying an order fails,
     * and sent with the payment-result query.
     */
    private String orderNum;
    private TextView payButton;
    private TextView coinsText;
    private TextView warnText,titleCallView;
    private LinearLayout backView;
    private LoadingDialog loadingDialog;
    private RechargeAdapter adapter;
    private RecyclerView recyclerView;
    //可以充值
    private boolean rechargeEnabled = false;
    /**
     * Server message shown on the disabled pay button and toasted when an option is tapped while
     * recharging is disabled.
     */
    private String rechargeInfo;
    /**
     * Option the pay button charges for; set to the first option by the list reply and changed by
     * onSelectChanged.
     */
    private RechargeBean.ResultsBean selectedRecharge;

    @Override
    public IViewModel getViewModel() {
        return getMyViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so the base class sees it during its own setup,
        // and the immersion bar is initialised here instead.
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coins);
        // Registered for the payment-result event; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        pageName = "我的铜钱界面";

        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setMessage("正在支付...");
        // Not cancelable, so the user cannot dismiss it while the order is being created; the code
        // 53 reply and every loadFailure dismiss it.
        loadingDialog.setCancelable(false);

        ((MyViewModel) viewModel).setUiListener(this);
        recyclerView = findViewById(R.id.my_coins_ac_recyclerview);
        payButton = findViewById(R.id.my_coins_ac_pay);
        coinsText = findViewById(R.id.my_coins_ac_account_conis);
        warnText = findViewById(R.id.my_coins_ac_warn);
        titleCallView = (TextView) findViewById(R.id.head_title_call);
        backView = (LinearLayout)findViewById(R.id.head_back);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        adapter = new RechargeAdapter(this, this);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);


        ((MyViewModel) viewModel).getMyCoin();

        ((MyViewModel) viewModel).getRechargeList();

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is acted on only when it is not a fast repeat.
                if (FastClickUtils.isClickAllowed()) {
                    // Paying needs both a chosen option and the enabled flag from the list reply;
                    // until that reply arrives neither holds and the toast is shown.
                    if (selectedRecharge != null && rechargeEnabled) {
                        loadingDialog.show();
                        ((MyViewModel) viewModel).toRecharge(String.valueOf(selectedRecharge.getId()));
                    } else {
                        ToastUtils.show("请先选择充值类型");
                    }
                }

            }
        });

        titleCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openTransactionInfo(MyCoinsActivity.this);

            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCoinsActivity.this.finish();
            }
        });
    }


    /**
     * Called by the adapter when a selection changes. When recharging is allowed, an isFirst call
     * makes the bean the selection and shows its name and price; any other call only greys the
     * button. When it is not allowed, the selection stays unchanged and the server message is
     * toasted.
     */
    @Override
    public void onSelectChanged(RechargeBean.ResultsBean bean, boolean isFirst) {
        if (rechargeEnabled) {
            if (isFirst) {
                payButton.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
                warnText.setText(bean.getName());
                payButton.setText("¥" + bean.getPrice() + "  立即充值");
                selectedRecharge = bean;
            } else {
                payButton.setBackground(getResources().getDrawable(R.drawable.corners_999999_16dp));
            }
        } else {
            ToastUtils.show(rechargeInfo);
        }
    }

    public MyViewModel getMyViewModel() {
        return ViewModelFactories.getFactory().getMyViewModel();
    }

    @Override
    public void loadSuccess(int requestCode, Object data) {
        // Code 44 carries the balance as a MyCoinBean; the value is turned into a string, parsed
        // as a BigDecimal, and that BigDecimal's toString is shown.
        if (requestCode == 44) {
            MyCoinBean coinBean = (MyCoinBean) data;
            if (coinBean.getErrCode() == 0) {
                coinsText.setText(new BigDecimal("" + coinBean.getCoins()).toString());
            } else {
                ToastUtils.show("获取铜钱出错：" + coinBean.getMsg());
            }
        } else if (requestCode == 52) {
            //获取充值列表
            RechargeBean bean = (RechargeBean) data;
            if (bean.getErrCode() == 0) {
                if (bean.getResults() != null && bean.getResults().size() > 0) {
                    // The first option is marked selected before the adapter gets the list, so
                    // when recharging is enabled the grid and selectedRecharge agree on the same
                    // option.
                    bean.getResults().get(0).setSelect(true);
                }
                adapter.setRechargeBean(bean);
                rechargeInfo = bean.getRechargeInfo();
                // Flag 1 enables paying and puts the first option's price on the button, e.g.
                // price 6 shows ¥6  立即充值; any other flag disables paying and shows rechargeInfo on
                // a grey button.
                if (bean.getRechargeFlag() == 1) {
                    //充值按钮可以点击
                    payButton.setBackgroundResource(R.drawable.bg_gradient_circle);
                    if (bean.getResults() != null && bean.getResults().size() > 0) {
                        payButton.setText("¥" + bean.getResults().get(0).getPrice() + "  立即充值");
                        selectedRecharge = bean.getResults().get(0);
                    }
                    rechargeEnabled = true;
                } else {
                    payButton.setBackgroundResource(R.drawable.search_corners_gray2);
                    payButton.setText(rechargeInfo);
                    rechargeEnabled = false;
                }
            } else {
                ToastUtils.show(bean.getMsg());
            }
        } else if (requestCode == 53) {

            PayBean bean = (PayBean) data;

            // The dialog is closed before branching so it does not stay up after the order reply,
            // whether it succeeded or not.
            loadingDialog.dismiss();

            if (bean.getErrCode() == 0) {
                //微信支付
                orderNum = bean.getOrderNum();
                // The order number is stored before the pay request because the result event reads
                // it back for the order query.
                startWeChatPay(bean);
            } else {
                orderNum = "";
                ToastUtils.show(bean.getMsg());
            }
        }else if (requestCode == 54){

            SimpleBean bean = (SimpleBean) data;
            if (bean.getErrCode() == 0) {
                // Code 54 is the reply to the order query; success shows a dialog and requests the
                // balance again so the new total appears.
                new CommonDialog.ConfirmDialogBuilder(this).setMessage("充值成功").setTitle(getResources().getString(R.string.dialog_title))
                        .setPositiveButton(getResources().getString(R.string.dialog_ok), null)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .create()
                        .show();
                ((MyViewModel) viewModel).getMyCoin();

            } else {
                orderNum = "";
                ToastUtils.show(bean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String message) {
        // Every failure closes the dialog, even if it is not showing; code 44 gets a prefixed
        // toast, codes 52 to 54 show the message as is, and other codes show nothing.
        loadingDialog.dismiss();
        if (requestCode == 44) {
            ToastUtils.show("获取铜钱出错：" + message);
        } else if (requestCode == 52) {
            ToastUtils.show(message);
        } else {
            if (requestCode == 53) {
                ToastUtils.show(message);
            } else if (requestCode == 54) {
                ToastUtils.show(message);
            }
        }
    }

    private void startWeChatPay(PayBean bean) {

        // The same app id string is used to create the API, register the app and fill the request.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        // Sign=WXPay is the fixed package value the WeChat SDK uses for app payments; the
        // remaining fields come from the server's order reply.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getPaySign();
        api.sendReq(req);
    }


    /**
     * 获取支付状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatPayListener(TaggedEvent event) {
        // Codes 0 and -1 both lead to an order query, so the server's reply decides whether the
        // recharge went through; the query reads orderNum and selectedRecharge set earlier. Any
        // other code shows the cancelled dialog.
        if (event.getCode() == 0 || event.getCode() == -1) {
            ((MyViewModel) viewModel).queryOrder(orderNum,
                    "" + selectedRecharge.getRebate(), "" + selectedRecharge.getPrice());
        } else {
            new CommonDialog.ConfirmDialogBuilder(this).setMessage("充值已取消").setTitle(getResources().getString(R.string.dialog_title))
                    .setPositiveButton(getResources().getString(R.string.dialog_ok), null)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create()
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
