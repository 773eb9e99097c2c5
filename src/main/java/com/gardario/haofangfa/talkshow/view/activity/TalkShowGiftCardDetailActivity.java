/*
 * Shows one gift card's details. It reads the card id from the launching intent and asks
 * GiftCardViewModel for the details while a loading view is shown. A reply tagged 103 fills in the
 * logo, name, price and an HTML description shown in a WebView. The status layout manager wraps
 * rootLayout, so initViews must run before it is created in onCreate, and loadData must come after
 * both. The buy button passes the same cardId on to the order screen through Navigator.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.GiftCardDetailBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.HtmlUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.ScreenUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.viewModel.GiftCardViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;

//礼品卡赠送
public class TalkShowGiftCardDetailActivity extends BaseActivity<GiftCardViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener
{
    /**
     * Switches rootLayout between its loading, content and error views; it can only be built after
     * initViews has found rootLayout.
     */
    private StatusLayoutManager statusLayoutManager;

    private LinearLayout rootLayout;
    /**
     * 礼品卡Id
     */
    private int cardId;

    /**
     * 礼品卡Logo
     */
    private RoundedImageView logoImage;

    /**
     * 礼品卡名称
     */
    private TextView nameText;

    /**
     * 现金价格
     */
    private TextView priceText;

    /**
     * 礼品卡介绍内容
     */
    private WebView webView;

    /**
     * 立即购买按钮
     */
    private TextView buyButton;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_talk_show_gift_card_detail);

        pageName = "礼品卡赠送";

        initHeader();

        showCall();

        setHeadTitle("礼品卡赠送");

        viewModel.setUiListener(this);

        initViews();

        // A missing extra gives 0, which the detail request then sends as "0".
        cardId = getIntent().getIntExtra("cardId", 0);

        // Needs rootLayout from initViews, and must exist before loadData calls showLoading on it.
        statusLayoutManager = StatusLayoutHelper.create(rootLayout, this, this);

        loadData();
    }

    private void initViews()
    {
        ScreenUtils.init();

        logoImage = (RoundedImageView) findViewById(R.id.iv_logo);

        nameText = (TextView) findViewById(R.id.tv_gift_detail_name);

        priceText = (TextView) findViewById(R.id.tv_gift_detail_price);

        buyButton = (TextView) findViewById(R.id.tv_gift_detail_buy);

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        webView = (WebView) findViewById(R.id.webView);

        // cardId is read when the button is clicked, so the click uses the value set in onCreate
        // after this listener is attached.
        buyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Navigator.openGiftCardOrder(TalkShowGiftCardDetailActivity.this, cardId);
            }
        });
        // JavaScript is needed both for the inline onload script and for the javascript: URL run
        // in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 加载礼品卡详情
     */
    private void loadData()
    {
        // The content stays hidden behind the loading view until loadSuccess calls showContent.
        statusLayoutManager.showLoading();

        // The id is sent as a decimal string, e.g. 42 becomes "42".
        viewModel.getGiftCardDetail(cardId + "");
    }

    /**
     * 显示礼品卡介绍内容
     */
    private void showDescription(String con)
    {
        // Once the page loads, this script stretches every img to the full WebView width with auto
        // height, so wide description images are scaled to fit.
        String css = "<script type='text/javascript'> \n" +
                "window.onload = function()\n" +
                "{var $img = document.getElementsByTagName('img');" +
                "for(var p in  $img){" +
                "$img[p].style.width = '100%'; $img[p].style.height ='auto'" +
                "}" +
                "}</script>";

        String newContent = HtmlUtils.format(con);
        // The HTML is inline with no base URL, and the script string is put in front of the
        // formatted description.
        webView.loadDataWithBaseURL(null, css + newContent, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient()
        {
            /* 页面加载完成后为图片添加点击事件 */
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // After each page finishes loading, a script gives every img a click handler that
                // passes the image's src to a JavaScript object named infoActivity.
                webView.loadUrl("javascript:(" +
                        "function()" + "\n" +
                        " { var imgs = document.getElementsByTagName(\"img\");" +
                        "for(var i = 0; i < imgs.length; i++){" +
                        "  imgs[i].onclick = function()" + "\n" +
                        "{infoActivity.startPhotoActivity(this.src);}}" +
                        "}" + ")()");

            }
        });
    }

    //接口请求数据
    @Override
    public void loadSuccess(int requestCode, Object object)
    {
        // Only a 103 reply holding a GiftCardDetailBean updates the screen; any other reply is
        // ignored and the loading view stays up.
        if (requestCode == 103)
        {
            if (object instanceof GiftCardDetailBean)
            {
                statusLayoutManager.showContent();

                GiftCardDetailBean bean = (GiftCardDetailBean) object;
                GiftCardDetailBean.GiftCardBean giftCard = bean.getGiftCard();

                nameText.setText(giftCard.getName());

                // The activity price is joined to the currency sign exactly as the getter returns
                // it, with no number formatting.
                priceText.setText("¥" + giftCard.getActivityPrice());
                ImageLoader2.loadImageIntoTarget(this, giftCard.getImgPath(), logoImage);
                showDescription(giftCard.getCardDesc());
            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String message)
    {
        // A failure with any request code shows the error view.
        statusLayoutManager.showError();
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
