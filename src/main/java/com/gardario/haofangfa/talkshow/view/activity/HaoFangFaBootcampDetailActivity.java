/*
 * Shows one training camp's detail page for the id passed in the intent extra "id": cover, title,
 * camp time, age tags, sign-up count, two HTML sections, price and a sign-up button. loadDetail
 * asks the view model for the detail. loadSuccess fills the views, stores the camp status that
 * gates the sign-up button, and starts a background thumbnail load. That bitmap, along with the
 * share title and subtitle, feeds the WeChat share. The header button opens a share popup that
 * sends a web page link to a WeChat chat or to the timeline.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.BootcampDetailBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.SharePopupWindow;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.HtmlUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.HomeViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HaoFangFaBootcampDetailActivity extends BaseActivity<HomeViewModel> implements SimpleLoadListener , StatusLayoutListener {

    /**
     * Defaults to 0 when the intent has no "id" extra; it is sent to the view model as a string,
     * so 12 becomes "12".
     */
    private int bootcampId;
    /**
     * Stays 0 until the detail arrives, so the submit button ignores taps before then.
     */
    private int bootcampStatus;// 1 去报名 2 名额已满 3 已结束
    private ImageView coverImage;
    private TextView titleText;
    private TextView campTimeText;
    private LinearLayout tagsLayout;
    private TextView ageText;
    private TextView gradeText;
    private TextView registrantsText;
    private WebView instructionsWeb;
    private WebView detailWeb;
    private TextView priceText;
    private TextView submitButton;
    
    /**
     * Host of the shared web page; shareTitle and shareDesc stay empty and shareThumb stays null
     * until the detail result and the thumbnail load fill them.
     */
    private String shareUrl = ApiUrls.h5HostUrl;
    private String shareTitle = "";
    private String shareDesc = "";
    private Bitmap shareThumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haofangfa_bootcamp_detail);
        initHeader();
        setHeadTitle("营期详情");
        bootcampId = getIntent().getIntExtra("id", 0);
        initViews();
        callBtn.setVisibility(View.VISIBLE);
        // Text size 0 hides the header button's text so only the share icon background shows.
        callBtn.setTextSize(0);
        callBtn.setBackgroundResource(R.mipmap.share_icon);
        loadDetail();
        initPlaceholder();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        coverImage = (ImageView) findViewById(R.id.iv_icon);
        titleText = (TextView) findViewById(R.id.tv_bootcamp_title);
        campTimeText = (TextView) findViewById(R.id.tv_camp_time);
        tagsLayout = (LinearLayout) findViewById(R.id.ll_tags);
        ageText = (TextView) findViewById(R.id.tv_age);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        registrantsText = (TextView) findViewById(R.id.tv_registrants);
        instructionsWeb = (WebView) findViewById(R.id.webview);
        detailWeb = (WebView) findViewById(R.id.webview_detail);
        priceText = (TextView) findViewById(R.id.tv_money);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 1 opens the sign-up confirmation; "full" (2), "ended" (3) and the
                // initial 0 ignore the tap.
                if (bootcampStatus==1){
                    Navigator.openBootcampSure(HaoFangFaBootcampDetailActivity.this,bootcampId);

                }

            }
        });
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopupWindow popupWindow = new SharePopupWindow(HaoFangFaBootcampDetailActivity.this, new SharePopupWindow.OnShareItemClickListener() {
                    @Override
                    public void onShareItemClick(int type) {
                        // The link carries the camp id and the current user id as inviteId, so
                        // camp 12 is shared as the host followed by
                        // /#/campPeriodDetail?id=12&inviteId= and the user id.
                        String webUrl = shareUrl + "/#/campPeriodDetail?id=" + bootcampId + "&inviteId=" + UserStore.getInstance().getUserId();
                        WXWebpageObject webPageObject = new WXWebpageObject();
                        webPageObject.webpageUrl = webUrl;
                        WXMediaMessage msg = new WXMediaMessage(webPageObject);
                        msg.title = shareTitle;
                        msg.description = shareDesc;
                        // shareThumb is still null if the thumbnail load has not delivered yet.
                        msg.setThumbImage(shareThumb);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransactionId("webpage");
                        req.message = msg;
                        // Type 1 sends to a WeChat chat and type 2 to the timeline; any other type
                        // builds the request but sends nothing.
                        if (type == 1) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            SplashActivity.getInstance().getWxApi().sendReq(req);
                        } else if (type == 2) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            SplashActivity.getInstance().getWxApi().sendReq(req);
                        }
                    }
                });
                popupWindow.setShareMode(2);
                popupWindow.show(R.layout.activity_haofangfa_bootcamp_detail);

            }
        });
    }
    
    private void loadDetail() {
        viewModel.getBootCampDetail("" + bootcampId);
    }
    
    /**
     * Glide blocks on an IO thread for a 150x150 center-cropped bitmap; if that throws, the
     * default icon is decoded and scaled to the same 150x150. The result is assigned to shareThumb
     * on the main thread.
     */
    public void loadShareThumb(final String url) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                Bitmap sync = null;
                try {
                    sync = Glide.with(HaoFangFaBootcampDetailActivity.this)
                            .load(url)
                            .asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(150, 150).get();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    sync = BitmapFactory.decodeResource(getResources(), R.mipmap.default_icon);
                    sync = Bitmap.createScaledBitmap(sync, 150, 150, true);
                }
                e.onNext(sync);
            }
        }).subscribeOn(Schedulers.io()).cache().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                shareThumb = bitmap;
            }
        });
    }
    
    private String buildTransactionId(String type) {
        // Appends the current time in milliseconds to the type, giving "webpage" followed by the
        // millisecond digits; a null type yields the digits alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void loadSuccess(int type, Object s) {
        // Only type 345 carrying a BootcampDetailBean is handled; other results are ignored.
        if (type == 345) {  
            if (s instanceof BootcampDetailBean) {  
                BootcampDetailBean bean = (BootcampDetailBean) s;
                ImageLoader2.loadNetworkImage(this, bean.getData().getImg(), coverImage);
                titleText.setText(bean.getData().getTitle());
                if (!TextUtils.isEmpty(bean.getData().getCampTime())) {
                    campTimeText.setText("营期时间："+bean.getData().getCampTime());
                } else {
                    campTimeText.setText("");
                }
                // With a null or empty age list the age views keep their current content;
                // otherwise the first entry fills tv_age and a second, if any, fills tv_grade,
                // which is hidden when there is only one.
                if (bean.getData().getAgeList()!=null&&bean.getData().getAgeList().size()>0) {
                    try {
                        ageText.setText(bean.getData().getAgeList().get(0));
                        if (bean.getData().getAgeList().size() > 1) {
                            gradeText.setVisibility(View.VISIBLE);
                            gradeText.setText(bean.getData().getAgeList().get(1));
                        } else {
                            gradeText.setVisibility(View.GONE);
                        } 
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                // 1 去报名 2 名额已满 3 已结束
                bootcampStatus = bean.getData().getStatus();
                if (bean.getData().getStatus()==1){
                    submitButton.setText("去报名");
                    submitButton.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
                }else   if (bean.getData().getStatus()==2){
                    submitButton.setText("名额已满");
                    submitButton.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_dddddd_60));
                }else   if (bean.getData().getStatus()==3){
                    submitButton.setText("已结束");
                    submitButton.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_dddddd_60));
                }


                registrantsText.setText("已有" + bean.getData().getRegistrantsNum() + "人已报名");
                loadHtmlContent(instructionsWeb,  bean.getData().getRegistrationInstructionsHtml());
                loadHtmlContent(detailWeb, bean.getData().getRegistrationInstructionsDetailsHtml());
                priceText.setText("￥" + BigDecimalUtils.formatDecimal(Double.valueOf(bean.getData().getRegistrationPrice())));
                // The thumbnail URL is imageCdnUrl with shareImg appended directly.
                loadShareThumb(ApiUrls.imageCdnUrl + bean.getData().getShareImg());
                shareTitle = bean.getData().getShareHeading();
                shareDesc = bean.getData().getShareSubtitle();
            }
        }

    }

    /**
     * Renders an HTML fragment in the given WebView. It enables JavaScript and zoom and exposes
     * PhotoJsInterface to page script as "infoActivity". A script that sizes every image to full
     * width with auto height is placed before the formatted HTML, and the document loads with no
     * base URL.
     */
    private void loadHtmlContent(WebView webView, String html) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.addJavascriptInterface(new PhotoJsInterface(), "infoActivity");
        final String js = "<script type=\'text/javascript\'> \n" +
                "window.onload = function()\n" +
                "{" +
                "var $img = document.getElementsByTagName('img');" +
                "for(var p in  $img){" +
                "$img[p].style.width = '100%'; $img[p].style.height ='auto'" +
                "}" +
                "}" +
                "</script>";

        webView.loadDataWithBaseURL(null, js+ HtmlUtils.format(html),"text/html","UTF-8",null);
        // When the page finishes, the injected script sends each image tap to
        // infoActivity.startPhotoActivity with the image source. It also cancels the default
        // action of clicks on links, so tapped anchors do not navigate the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.loadUrl("javascript:("
                        + "function()\n"
                        + " { var imgs = document.getElementsByTagName(\"img\");"
                        + "for(var i = 0; i < imgs.length; i++){"
                        + "  imgs[i].onclick = function()\n"
                        + "{infoActivity.startPhotoActivity(this.src);}}  "
                        + "document.body.addEventListener('click', "
                        + "function(e) { if(e.target.tagName === 'A') { "
                        + "e.preventDefault(); }}) }" + ")()");
            }
        });
    }


    public class PhotoJsInterface {
        @JavascriptInterface
        public void startPhotoActivity(String src) {
            if (!src.isEmpty()) {
                LogUtils2.logInfo(" JavascriptInterface = " + src);
            }
        }
    }

    @Override
    public void loadFailure(int type, String s) {
        // Only shows the message; the views stay as they were.
        ToastUtils.showToast(s);
    }

    /**
     * Each retry callback repeats loadDetail for the same bootcampId.
     */
    @Override
    public void onEmptyChildClick(View emptyChildView) {
        // 空布局内子视图点击事件，用于刷新页面
        loadDetail();
    }

    @Override
    public void onErrorChildClick(View errorChildView) {
        // 错误布局内子视图点击事件，用于刷新页面
        loadDetail();
    }

    @Override
    public void onCustomerChildClick(View v) {
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void initPlaceholder() {
    }
}
