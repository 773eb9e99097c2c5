/*
 * Shows a confirmation of a finished boot-camp payment, built only from the BootcampPayBean passed
 * in the launching intent under "bootcampPayBean". No request is made: loadData and both load
 * callbacks are empty, so registering the UI listener has no visible effect. onCreate reads the
 * extra, logs it as JSON, and bindData fills the views. It also wires two buttons that each
 * navigate elsewhere and finish this screen.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.BootcampPayBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.viewModel.HomeViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;

public class HaoFangFaBootcampSuccessActivity extends BaseActivity<HomeViewModel> implements SimpleLoadListener, StatusLayoutListener {
    private RoundedImageView icon;
    private TextView campNameView;
    private TextView campTimeView;
    private TextView priceView;
    private TextView payTimeView;
    private TextView orderCodeView;
    private WebView instructionsWebView;
    private TextView detailButton;
    private TextView myCampButton;

    /**
     * Null when the intent lacks the extra; bindData then leaves every view empty and both buttons
     * without listeners.
     */
    private BootcampPayBean payBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haofangfa_bootcamp_sucess);
        initHeader();
        setHeadTitle("支付成功");

        initViews();

        // The cast assumes the extra is a BootcampPayBean; any other Serializable under this key
        // throws ClassCastException here.
        payBean = (BootcampPayBean) getIntent().getSerializableExtra("bootcampPayBean");

        LogUtils2.log("bean = " + GsonUtils.toJson(payBean));

        loadData();

        bindData();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        icon = findViewById(R.id.iv_icon);
        campNameView = findViewById(R.id.tv_camp_name);
        campTimeView = findViewById(R.id.tv_camp_time);
        priceView = findViewById(R.id.tv_price);
        payTimeView = findViewById(R.id.tv_pay_time);
        orderCodeView = findViewById(R.id.tv_order_code);
        instructionsWebView = findViewById(R.id.webview);
        detailButton = findViewById(R.id.tv_detail);
        myCampButton = findViewById(R.id.tv_my);
    }

    private void bindData() {
        // Only payBean is null-checked; getData() is dereferenced on every line below, so a bean
        // with null data throws.
        if (payBean != null) {
            ImageLoader2.loadNetworkImage(HaoFangFaBootcampSuccessActivity.this,
                    payBean.getData().getCampImg(),
                    icon);

            campNameView.setText(payBean.getData().getCampTitle());

            campTimeView.setText(payBean.getData().getCampTime());

            // Same "¥" plus BigDecimalUtils format as the registration list, so both screens show
            // the price the same way.
            priceView.setText("¥" + BigDecimalUtils.formatDecimal(Double.valueOf(payBean.getData().getRegistrationPrice())));

            payTimeView.setText(payBean.getData().getPayTime());

            orderCodeView.setText(payBean.getData().getOrderCode());

            // The HTML is loaded as UTF-8 text/html with no base URL, so relative links or images
            // in it have no base to resolve against.
            instructionsWebView.loadDataWithBaseURL(null, payBean.getData().getRegistrationInstructionsHtml(), "text/html", "UTF-8", null);

            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openBootcampDetail(HaoFangFaBootcampSuccessActivity.this, payBean.getData().getTrainingCampId());
                    // Finishing after each navigation keeps Back from returning to this
                    // confirmation.
                    HaoFangFaBootcampSuccessActivity.this.finish();
                }
            });
            myCampButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openBootcampMy(HaoFangFaBootcampSuccessActivity.this);
                    HaoFangFaBootcampSuccessActivity.this.finish();
                }
            });
        }
    }

    /**
     * Empty, so the three retry callbacks below do nothing when tapped.
     */
    private void loadData() {

    }

    /**
     * Neither load callback does anything, so any response delivered to this listener is dropped.
     */
    @Override
    public void loadSuccess(int responseType, Object response) {

    }

    @Override
    public void loadFailure(int responseType, String msg) {

    }

    /**
     * 缺省页相关
     */
    @Override
    public void onEmptyChildClick(View view) {
        loadData();
    }

    @Override
    public void onErrorChildClick(View view) {
        loadData();
    }

    @Override
    public void onCustomerChildClick(View view) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
