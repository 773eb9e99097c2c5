/*
 * Shows the user's membership card and the list of past membership purchases. onCreate wires the
 * views and creates the status layout around the list. It then requests the records with the app's
 * token and fills the card from the stored login data. The server reply reaches loadSuccess with
 * code 85, which fills the shared records list behind the adapter or shows the empty or error
 * layout. Tapping the error layout repeats the request.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.bean.MemberOpenRecordBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.DateUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TalkMemberViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class TalkMemberOpenRecordActivity extends BaseActivity<TalkMemberViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private TextView backText;
    private RecyclerView recyclerView;
    private RoundedImageView iconImage;
    private TextView nameText;
    private ImageView vipIcon;
    private TextView phoneText;
    private TextView nowText;
    private ImageView headImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_open_record);
        initViews();
        // Must be created before loadRecords, which immediately shows the loading layout through
        // it.
        statusLayoutManager = StatusLayoutHelper.create(recyclerView, this, this);
        loadRecords();
        showMemberInfo();
        viewModel.setUiListener(this);
        String imagePath = SettingsUtils.getHeadRessUrl(this);
        // The header image is hidden when no URL is stored and loaded from the network otherwise.
        if (TextUtils.isEmpty(imagePath)) {
            headImage.setVisibility(View.GONE);
        } else {
            headImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadNetworkImage(this, imagePath, headImage);
        }

    }

    private void initViews() {
        backText = findViewById(R.id.tv_back);
        recyclerView = findViewById(R.id.recy);
        iconImage = findViewById(R.id.iv_icon);
        nameText = findViewById(R.id.tv_member_record_name);
        vipIcon = findViewById(R.id.iv_vip);
        phoneText = findViewById(R.id.tv_member_record_phone);
        nowText = findViewById(R.id.tv_member_record_now);
        headImage = findViewById(R.id.iv_head_ress);

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openTalkMemberOpening(TalkMemberOpenRecordActivity.this);
            }
        });
    }

    private List<MemberOpenRecordBean.DataBean.VosBean> records;
    private com.zhy.adapter.recyclerview.CommonAdapter<MemberOpenRecordBean.DataBean.VosBean> recordAdapter;
    private StatusLayoutManager statusLayoutManager;

    /**
     * Sends the request, then sets up the empty list and adapter. loadSuccess appends to this same
     * records list and notifies the adapter, so the list must stay the one the adapter holds.
     */
    private void loadRecords() {
        statusLayoutManager.showLoadingLayout();

        viewModel.getOpenRecord(ECApplication.getInstance().getToken());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        records = new ArrayList<>();
        recordAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<MemberOpenRecordBean.DataBean.VosBean>(this, R.layout.item_member_open_record_new, records) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MemberOpenRecordBean.DataBean.VosBean vosBean, int position) {
                holder.setText(R.id.tv_member_record_title, vosBean.getVipName());
                holder.setText(R.id.tv_member_record_num, vosBean.getPrice());
                holder.setText(R.id.tv_type, vosBean.getPayType());
                holder.setText(R.id.tv_pay_time, vosBean.getPayTime());
                holder.setText(R.id.tv_start_time, vosBean.getStartTime());
                holder.setText(R.id.tv_end_time, vosBean.getEndTime());
            }
        };
        recyclerView.setAdapter(recordAdapter);
    }

    private void showMemberInfo() {

        //会员
        PhoneLoginBean loginBean = ECApplication.getInstance().getLoginBean();
        SettingsUtils.getVipLevel(this);
        String validStr = SettingsUtils.getVipExpireTime(this);
        if (loginBean != null) {
            if (loginBean.getMemberEntity() == null) {
                return;
            }
            PhoneLoginBean.MemberEntityBean memberEntity = loginBean.getMemberEntity();
            if (null == memberEntity) return;
            ImageLoader2.loadUserAvatar(this, memberEntity.getHeadimage(), iconImage);
            String phone = memberEntity.getTelephone();
            nameText.setText(memberEntity.getUsername());
            // Without an expiry time the masked phone number is shown. The regex keeps the first
            // three and last four of eleven digits, so "12345678901" becomes "123****8901".
            if (TextUtils.isEmpty(validStr)) {
                if (!TextUtils.isEmpty(phone)) {
                    String p = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    phoneText.setText(p);
                }
            } else {
                // A remaining time above zero shows "valid until" with the first ten characters of
                // the expiry string; otherwise an expired notice is shown. A string too short for
                // substring throws StringIndexOutOfBoundsException, which is caught and leaves the
                // text unchanged.
                try {
                    long diff = DateUtils.getTimeLeft(validStr, 1000);
                    if (diff > 0) {
                        phoneText.setText("会员有效期至" + validStr.substring(0, 10));
                    } else {
                        phoneText.setText("您的会员已到期，请续费");
                    }

                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
            // The VIP badge follows KeyboardUtils.isVip, separately from the expiry text above.
            if (KeyboardUtils.isVip(this)) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadSuccess(int code, Object data) {

        // Code 85 is the record-list reply. Error code 0 with a non-empty list appends the
        // records. An empty list switches to the empty layout. Any other error code shows the
        // error layout and the server message.
        if (code == 85) {
            if (data instanceof MemberOpenRecordBean) {
                MemberOpenRecordBean recordBean = (MemberOpenRecordBean) data;
                if (recordBean.getErrCode() == 0) {
                    statusLayoutManager.showSuccessLayout();
                    if (recordBean.getData().getVos().size() > 0) {
                        records.addAll(recordBean.getData().getVos());
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        statusLayoutManager.showEmptyLayout();
                    }
                } else {
                    statusLayoutManager.showErrorLayout();
                    ToastUtils.show(recordBean.getMsg());
                }
            }
        }
    }

    @Override
    public void loadFailure(int code, String msg) {

        // Any failed request shows the error layout, from which onErrorChildClick can retry.
        statusLayoutManager.showErrorLayout();
        ToastUtils.show(msg);
    }


    @Override
    public void onCustomerChildClick(View custom) {

    }

    @Override
    public void onEmptyChildClick(View emptyView) {

    }

    @Override
    public void onErrorChildClick(View errorView) {
        // Retries the same request. Records from a later success are appended to whatever the list
        // already holds.
        statusLayoutManager.showLoadingLayout();
        viewModel.getOpenRecord(ECApplication.getInstance().getToken());
    }
}
