/*
 * Shows the about-us page. After binding its three links, it registers itself as the view model's
 * load listener and requests the about-us data, whose reply arrives in loadSuccess. That reply
 * fills the text fields. The license image path is read when the license entry is tapped, so that
 * tap does nothing until a successful reply has arrived.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.AboutUsBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;

public class AboutUsActivity extends BaseActivity<MyViewModel>
        implements SimpleLoadListener {

    private String serviceAgreement;
    private String privacyPolicy;
    private String licenseImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initHeader();
        showCall();
        setHeadTitle("关于我们");
        bindViews();
        // Registered ahead of loadAboutUs so this activity is already the listener when the
        // request is issued.
        viewModel.setUiListener(this);
        loadAboutUs();
    }

    private void loadAboutUs() {
        viewModel.getAboutUs();
    }


    private TextView xieyiView;
    private TextView policyView;
    private TextView photoView;

    private void bindViews() {
        xieyiView = (TextView) findViewById(R.id.tv_xieyi);
        policyView = (TextView) findViewById(R.id.tv_zhengce);
        photoView = (TextView) findViewById(R.id.tv_photo);

        xieyiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserAgreement(AboutUsActivity.this);
            }
        });
        policyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openWebView(AboutUsActivity.this, ApiUrls.indexHtmlUrl, "");
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored path is appended to the image base URL from SettingsUtils. A null or
                // empty path, as before any successful reply, makes the tap do nothing.
                if(!TextUtils.isEmpty(licenseImageUrl)){
                    Navigator.openDrawable(AboutUsActivity.this,
                            SettingsUtils.getImageBaseUrl(ECApplication.getInstance())+licenseImageUrl);
                }
            }
        });
    }

    @Override
    protected void backCall() {
        super.backCall();
        finish();
    }


    @Override
    public void loadSuccess(int requestCode, Object object) {

        // 关于我们
        if (requestCode == 246) {

            if (object instanceof AboutUsBean) {
                AboutUsBean bean = (AboutUsBean) object;

                // Only an error code of 0 updates the fields. Otherwise they keep their previous
                // values, which start as null.
                if (bean.getErrCode() == 0) {

                    privacyPolicy = bean.getData().getAboutUsPrivacyPolicy();
                    serviceAgreement = bean.getData().getAboutUsServiceAgreement();
                    licenseImageUrl = bean.getData().getAboutUsLicenseInformationImg();
                }
            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String hit) {

    }
}
