/*
 * onCreate reads the order code, wires the give button and loads the card with that code. Answers
 * reach loadSuccess by code: 105 fills the card views and 106 ends the give request. The give
 * click checks the phone number, hides the keyboard and shows a loading dialog, which both 106 and
 * loadFailure dismiss. orderNum is the one value that both requests share.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.GiftCardSendFriendBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.GiftCardViewModel;

/**
 * 赠送好友
 * <p>
 * Gives the gift card of the "orderNum" extra to a friend: shows the card, takes the friend's
 * phone number and sends it with the order code. A card given closes the screen.
 */
public class TalkShowGiftCardSendFriendActivity extends BaseActivity<GiftCardViewModel> implements SimpleLoadListener {

    /**
     * Taken from the extra as it is and passed unchanged to both requests.
     */
    private String orderNum;
    private ImageView cardImage;
    private TextView nameText;
    private TextView priceText;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_send_friend);
        pageName = "赠送好友";
        initHeader();
        setHeadTitle("赠送好友");
        orderNum = getIntent().getStringExtra("orderNum");
        cardImage = findViewById(R.id.iv_logo);
        nameText = findViewById(R.id.tv_name);
        priceText = findViewById(R.id.tv_price);
        phoneEdit = findViewById(R.id.et_phone);
        findViewById(R.id.tv_send_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                // The check is on length alone: 11 characters pass and anything else stops with a
                // toast.
                if (phone.length() != 11) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                // The keyboard is hidden before the dialog shows over the form.
                hideSoftInput(phoneEdit);
                showLoadingDialog(TalkShowGiftCardSendFriendActivity.this);
                viewModel.getGiftCardSendFriendKeep(phone, orderNum);
            }
        });
        // Set before the card load is sent, so that its answer reaches loadSuccess.
        viewModel.setUiListener(this);
        viewModel.getGiftCardSendFriend(orderNum);
    }

    @Override
    public void loadSuccess(int what, Object data) {
        if (what == 105) {
            GiftCardSendFriendBean bean = (GiftCardSendFriendBean) data;
            // On an error no card is shown; errCode 0 with null data leaves the views as the
            // layout has them.
            if (bean.getErrCode() != 0) {
                ToastUtils.show(bean.getMsg());
            } else if (bean.getData() != null) {
                nameText.setText(bean.getData().getVipName());
                // A space follows the yuan sign, e.g. 99 shows as "¥ 99".
                priceText.setText("\u00A5 " + bean.getData().getVipPrice());
                ImageLoader2.loadImage(this, bean.getData().getImgPath(), cardImage);
            }
        } else if (what == 106) {
            // Dismissed first, so the dialog closes on success and on error alike.
            dismissLoadingDialog();
            SimpleBean bean = (SimpleBean) data;
            if (bean.getErrCode() == 0) {
                ToastUtils.show("赠送成功");
                // A card given closes the screen; on an error the number stays so the member can
                // change it.
                finish();
            } else {
                ToastUtils.show(bean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int what, String message) {
        // Closes the give request's dialog; a failed card load also ends here with a toast.
        dismissLoadingDialog();
        ToastUtils.show(message);
    }
}
