/*
 * Shows the money-making guide screen. It sets the header title and binds one share button, which
 * opens a poster for a link built from the H5 host URL and the current user's id. The load and
 * status-layout callbacks are empty, so the registered listener receives results without acting on
 * them.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.viewModel.PromotionViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;

public class PromotionCenterGetMoneyActivity extends BaseActivity<PromotionViewModel>implements SimpleLoadListener, StatusLayoutListener {

    private ImageView shareButton;
    private String baseUrl = ApiUrls.h5HostUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_center_get_money);

        viewModel.setUiListener(this);
        initHeader();
        setHeadTitle("赚钱攻略");
        initViews();

        loadData();

    }

    private void initViews() {
        shareButton = findViewById(R.id.iv_pro_center_share_botoom);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is built when the button is tapped, so the user id is read then. With
                // host H and id 42, the link becomes H/#/?inviteId=42.
                Navigator.openSharePosterOnly(PromotionCenterGetMoneyActivity.this,baseUrl+"/#/?inviteId="+ UserStore.getInstance().getUserId());
            }
        });
    }

    /**
     * Sends no request, so loadSuccess and loadFailure have nothing to handle; the content comes
     * only from the layout.
     */
    private void loadData() {

    }

    @Override
    public void loadSuccess(int requestCode, Object o) {

    }

    @Override
    public void loadFailure(int requestCode, String message) {

    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {

    }
}
