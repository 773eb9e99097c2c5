/*
 * Shows the confirmation screen after a membership purchase. It reads the paid amount, its unit
 * type, a points count and a background image URL from the launching Intent, loads the image, and
 * writes the amount line. The home and listen buttons both post KeyedEvent(0, null) and then close
 * every non-main activity of the pay flow, while back closes only this screen. A positive points
 * count shows a points popup one second after creation.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.event.KeyedEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.BuyClassGetIntegralPopupWindow;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.viewModel.PaySucViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 该界面为购买会员后跳出的支付成功界面
 */
public class PaySuccessMemberActivity extends BaseActivity<PaySucViewModel> implements SimpleLoadListener {
    private ImageView homeButton;
    private ImageView listenerButton;
    private ImageView backgroundImage;

    private TextView backView;
    private TextView moneyView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_member);
        backView = (TextView) findViewById(R.id.tv_back);
        homeButton = (ImageView) findViewById(R.id.iv_show_home);
        listenerButton = (ImageView) findViewById(R.id.iv_show_listener);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        moneyView = (TextView) findViewById(R.id.tv_money);

        String payCash = getIntent().getStringExtra("price");
        // A type of 1 labels the amount as coins; any other value, including the default 0 when
        // the extra is absent, labels it in yuan.
        int type =getIntent().getIntExtra("type", 0);
        int scoreNum = getIntent().getIntExtra("scoreNumNew", 0);
        String openingDescriptionImg = getIntent().getStringExtra("url");

        viewModel.setUiListener(this);
        ImageLoader2.loadImageNoResize(this, openingDescriptionImg, backgroundImage);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string; in either case
        // the amount view keeps its layout text.
        if (!TextUtils.isEmpty(payCash)) {
            if (type == 1) {
                moneyView.setText("实际支付金额：" + payCash + "铜钱");
            }else{
                moneyView.setText("实际支付金额：" + payCash + "元");
            }
        }

        if(scoreNum > 0){
            final BuyClassGetIntegralPopupWindow popupWindow = new BuyClassGetIntegralPopupWindow(this, scoreNum, new BuyClassGetIntegralPopupWindow.OnIntegralClickListener() {
                @Override
                public void onIntegralChosen(int scoreNum) {

                }
            });
            // Waits one second off the UI thread, then posts the show through runOnUiThread
            // because window work must run on the UI thread; an interrupted sleep means the popup
            // never appears.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A screen closed within that second shows no popup.
                                if (!isFinishing()) popupWindow.show(R.layout.activity_pay_success_new);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new KeyedEvent(0, null));
                finishPayFlow();
            }
        });

        // Behaves the same as the home button, with the same event and the same cleared flow.
        listenerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new KeyedEvent(0, null));
                finishPayFlow();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, with no event posted; the earlier pay-flow screens stay
                // open.
                finish();
            }
        });
    }

    @Override
    public void loadSuccess(int loadType, Object result) {

    }

    @Override
    public void loadFailure(int loadType, String message) {

    }

    @Override
    protected void backCall() {
        super.backCall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gathers each activity in activityStack that is not a MainFragmentActivity, then finishes
     * them in a second loop, so no finishing happens while activityStack is being iterated. The
     * last finish() closes this screen in any case.
     */
    public void finishPayFlow(){
        List<Activity> payActivityList = new ArrayList<Activity>();
        for (Activity activity:ECApplication.getInstance().activityStack) {
            if (!(activity instanceof MainFragmentActivity)) {
                payActivityList.add(activity);
            }
        }
        for (int i = 0; i < payActivityList.size(); i++) {
            payActivityList.get(i).finish();
        }
        finish();
    }
}
