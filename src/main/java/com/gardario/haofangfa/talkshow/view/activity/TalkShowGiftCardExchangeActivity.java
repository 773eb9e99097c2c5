/*
 * Lets the user redeem a physical gift card by entering its code. On start it loads a fixed card
 * icon from the base URL and asks GiftCardViewModel for an explanation image, which comes back as
 * reply 206. The confirm button removes spaces from the code, requires at least 16 characters and
 * sends the code for exchange, which comes back as reply 108. An exchange with error code 0 shows
 * a toast and closes the screen; any other code toasts the server's message. The header's extra
 * title view becomes a link to the exchange record screen.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.GiftCardExchangeImageBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.GiftCardViewModel;
import com.gardario.haofangfa.talkshow.widget.SpaceEditText.SpaceEditText;

//礼品卡兑换
public class TalkShowGiftCardExchangeActivity extends BaseActivity<GiftCardViewModel> implements SimpleLoadListener
{

    //兑换记录
    private TextView recordTitle;
    //兑换码
    private SpaceEditText codeInput;
    //确认兑换
    private RelativeLayout exchangeButton;


    private ImageView cardIcon;

    /**
     * 兑换说明图片
     */
    private ImageView reasonImage;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_talk_show_gift_card_exchange);

        pageName = "实体卡兑换";

        initHeader();

        showCall();

        setHeadTitle("实体卡兑换");

        viewModel.setUiListener(this);

        initViews();

        loadData();
    }

    private void initViews()
    {
        // The shared header's collection title view is made visible and relabelled as the entry to
        // the exchange records.
        recordTitle = (TextView) findViewById(R.id.head_title_Collection);

        recordTitle.setVisibility(View.VISIBLE);

        recordTitle.setTextColor(getResources().getColor(R.color.color_666666));

        recordTitle.setText("兑换记录");

        codeInput = (SpaceEditText) findViewById(R.id.et_exchange);

        exchangeButton = (RelativeLayout) findViewById(R.id.rl_sure_exchange);

        cardIcon = (ImageView) findViewById(R.id.iv_gift_card_exchange_icon);

        reasonImage = (ImageView) findViewById(R.id.iv_gift_card_exchange_reson);

        // The icon URL is the configured base URL plus a fixed path under interactive/giftCard/,
        // loaded with placeholder 0.
        ImageLoader2.loadImageWithPlaceholder(this, SettingsUtils.getBaseUrl(ECApplication.getInstance()) + "interactive/giftCard/" + "entity-card.png", cardIcon, 0);

        exchangeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // trim only removes spaces at the ends; spaces between groups stay until the next
                // step.
                String code = codeInput.getText().toString().trim();

                if (code != null)
                {

                    // Removes the inner spaces, so "ABCD EFGH IJKL MNOP" becomes the 16-character
                    // "ABCDEFGHIJKLMNOP" before the length check.
                    String str = code.replaceAll(" ", "");

                    // A code shorter than 16 characters shows a hint and returns early, so the
                    // keyboard stays open; a longer code is sent as it is.
                    if (TextUtils.isEmpty(str) || str.length() < 16)
                    {
                        ToastUtils.show("兑换码是一串16位字母、数字的组合。");

                        return;
                    }

                    viewModel.getGiftCardExchange(str);
                }

                // Runs after a code has been sent, closing the keyboard while the request is in
                // flight.
                KeyboardUtils.hideKeyboard(TalkShowGiftCardExchangeActivity.this);
            }
        });

        codeInput.setTextChangeListener(new SpaceEditText.TextChangeListener()
        {
            @Override
            public void onTextChange(String source)
            {

                // The raw text length counts spaces, so four groups of four with three spaces
                // between them is exactly 19 and already shows the hint.
                if (source.length() >= 19)
                {
                    ToastUtils.show("兑换码是一串16位字母、数字的组合。");
                }
            }
        });

        recordTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Navigator.openGiftCardExchangeRecord(TalkShowGiftCardExchangeActivity.this);
            }
        });
    }

    /**
     * Hides the soft keyboard when leaving through the header back action, after the base class
     * has handled it.
     */
    @Override
    protected void backCall()
    {
        super.backCall();

        KeyboardUtils.hideKeyboard(this);
    }

    private void loadData()
    {
        viewModel.getGiftCardExchangeImage();
    }

    @Override
    public void loadSuccess(int requestCode, Object object)
    {
        if (requestCode == 108)
        {
            if (object instanceof SimpleBean)
            {
                SimpleBean bean = (SimpleBean) object;

                // Error code 0 means success and closes the screen; any other code shows the
                // server's message and keeps the entered code.
                if (bean.getErrCode() == 0)
                {
                    ToastUtils.show("兑换成功");
                    finish();
                } else
                {
                    ToastUtils.show(bean.getMsg());
                }
            }
        } else if (requestCode == 206)
        {
            if (object instanceof GiftCardExchangeImageBean)
            {
                GiftCardExchangeImageBean bean = (GiftCardExchangeImageBean) object;

                // The image is loaded only when its path is non-empty; the path is relative and is
                // added to the base URL.
                if (TextUtils.isEmpty(bean.getData().getTalkShowOpeningDescriptionImg()) == false)
                {
                    ImageLoader2.loadImageWithPlaceholder(this, SettingsUtils.getBaseUrl(ECApplication.getInstance()) + bean.getData().getTalkShowOpeningDescriptionImg(), reasonImage, 0);
                }

            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String message)
    {
        // Only exchange failures show a toast; a failed image request just leaves reasonImage
        // empty.
        if (requestCode == 108)
        {
            ToastUtils.show(message);
        }
    }
}
