/*
 * Shows one points-shop item, looked up by the id passed in the launching intent, and runs its
 * exchange flow. onCreate wires the views and the status layout, asks the view model for the
 * detail and shows loading. loadSuccess then receives code 139 and fills in the banner or single
 * icon, the price, the title and the HTML description, and sets the exchange button from the vip,
 * goods and course flags. Tapping the button either opens a spec popup (types 5 and 1), whose
 * order request comes back as code 140, or jumps straight to the order confirmation page. Images
 * inside the description call back through a JavaScript bridge that offers to save them to the
 * gallery.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingDetailBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExchangeOrderBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.ResultListener;
import com.gardario.haofangfa.talkshow.popuwindow.GoodsSpecPopup;
import com.gardario.haofangfa.talkshow.utils.BannerImageLoad;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.HtmlUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ErrorCodeViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Implements ResultListener so the view model reports responses to loadSuccess and loadFailure,
 * and StatusLayoutListener so retry taps on the empty, error or custom status views reload the
 * detail.
 */
public class IntegralShoppingDetailActivity extends BaseActivity<ErrorCodeViewModel> implements ResultListener, StatusLayoutListener {

    private LinearLayout rootLayout;
    private String goodsId;

    /**
     * Copied from the detail response. The click handler only allows an exchange while it is 0;
     * any other value shows the "already exchanged" toast.
     */
    private int goodsExist;//0 : 没有兑换、 1：已兑换
    private Banner banner;
    private TextView bannerNumText;
    private TextView integralText, exchangeNumText, titleText, exchangeButton;

    private WebView webView;

    /**
     * Stays null until a detail response with errCode 0 arrives, and the exchange click does
     * nothing while it is null.
     */
    private IntegralShoppingDetailBean.GoodsInfoBean goodsInfo;

    private RelativeLayout bannerLayout;
    private ImageView classIcon;
    /**
     * exchangePid, specs and exchangeNum are written by the spec popup callback and read back when
     * code 140 succeeds, so they can be passed on to the confirmation page.
     */
    private int exchangePid;
    private String specs;
    private int exchangeNum;
    private StatusLayoutManager statusLayoutManager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shopping_detail);

        initHeader();
        setHeadTitle("商品详情");

        initViews();
        // Must come after initViews because it wraps rootLayout, which is only found there.
        statusLayoutManager = StatusLayoutHelper.create(rootLayout,this,this);
        // getStringExtra returns null when the "sid" extra is absent; the value is passed on to
        // the requests unchanged.
        goodsId = getIntent().getStringExtra("sid");

        // Runs after statusLayoutManager and goodsId are set, because loadDetail uses both.
        loadDetail();
        setExchangeClick();

        // Registers this activity so that responses from the view model reach loadSuccess and
        // loadFailure.
        viewModel.setUiListener(this);
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root_view);
        banner = findViewById(R.id.integral_banner);
        bannerNumText = findViewById(R.id.tv_integral_banner_num);
        integralText = findViewById(R.id.tv_integral_num);
        exchangeNumText = findViewById(R.id.tv_integral_exchange_num);
        titleText = findViewById(R.id.tv_integral_title);
        webView = findViewById(R.id.integral_webview);
        exchangeButton = findViewById(R.id.tv_integral_exchange);
        classIcon = findViewById(R.id.class_icon);
        bannerLayout = findViewById(R.id.rl_banner);

    }

    private void loadDetail(){

        viewModel.getIntegralShoppingDetail(goodsId);
        // The loading view is hidden at the top of loadSuccess for every response code.
        statusLayoutManager.showLoading();

    }

    private void setExchangeClick() {
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps made before the detail has loaded are ignored.
                if(goodsInfo!=null){

                    //判断这个商品是否可以兑换
                    if(goodsExist == 0){

                        //类型5和1先选择规格和数量
                        if(goodsInfo.getGoodsType() == 5 || goodsInfo.getGoodsType() == 1){
                            // The popup reports the chosen spec, count and pid. Navigation waits
                            // for the order request to succeed with code 140 instead of happening
                            // here.
                            new GoodsSpecPopup(IntegralShoppingDetailActivity.this,
                                    goodsInfo, new GoodsSpecPopup.SpecSelectListener() {
                                @Override
                                public void onSpecSelected(String specs, int num, int mPid) {
                                    // Logs the popup's chosen values before they are copied into
                                    // the fields below.
                                    LogUtils2.log("specs = "+specs+ "  , num  = "+num + "   ,  mPid = "+exchangePid);
                                    IntegralShoppingDetailActivity.this.specs = specs;
                                    IntegralShoppingDetailActivity.this.exchangeNum = num;
                                    IntegralShoppingDetailActivity.this.exchangePid = mPid;

                                    // Sends the goods id, an empty second argument, and the chosen
                                    // pid and count as strings; specs is kept only locally for the
                                    // confirmation page.
                                    viewModel.getIntegralShoppingExchangeOrder(goodsId,"", exchangePid+"", num+"");
                                }
                            }).show(R.layout.activity_integral_shopping_detail);

                        }else {

                                // Other types skip both the popup and the order request, and open
                                // confirmation with empty specs, count 1 and pid 0.
                                Navigator.openIntegralOrderSure(IntegralShoppingDetailActivity.this, goodsId, "", 1, 0);
                                finish();

                        }

                    }else {
                        // Reached when goodsExist is not 0.
                        ToastUtils.show("您当前已经有此种头像装饰，请勿重复兑换");
                    }
                }
            }
        });
    }

    /**
     * Every setter must run before banner.start(), which applies them; the frame size and
     * listeners are set afterwards.
     */
    private void initBanner(List<String> bannerList) {

        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoad());
        //设置图片集合
        banner.setImages(bannerList);
        // Images scale in and out as the pages change.
        banner.setBannerAnimation(Transformer.ScaleInOut);
        //设置是否自动轮播
        banner.isAutoPlay(false);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(5);

        //banner设置方法全部调用完毕时最后调用
        banner.start();

        // The cast requires the banner's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();

        // initBanner is only called after goodsInfo has been checked non-null, so types 5 and 1
        // get a square 260dp frame and every other type gets 280x200dp.
        if(goodsInfo != null && goodsInfo.getGoodsType() == 5 || goodsInfo.getGoodsType() == 1){
            layoutParams.width = DensityUtils.dp2px(260);
            layoutParams.height = DensityUtils.dp2px(260);
            banner.setLayoutParams(layoutParams);
        }else {
            layoutParams.width = DensityUtils.dp2px(280);
            layoutParams.height = DensityUtils.dp2px(200);
            banner.setLayoutParams(layoutParams);
        }

        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            // Clicks on banner images are accepted but do nothing.
            @Override
            public void OnBannerClick(int position) {
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Shows a one-based position over the total, so scrolling on the second of 4
                // images shows "2/4".
                bannerNumText.setText((position+1)+"/"+bannerList.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Dispatches on apiCode. Per the existing comments, 139 is the goods detail and 140 is the
     * exchange order.
     */
    @Override
    public void loadSuccess(int apiCode, Object modelData) {

        // Hidden for every successful response, including the order response, which never showed
        // loading.
        statusLayoutManager.hideLoading();

        //商品详情
        if(apiCode==139) {

            if(modelData!=null&& modelData instanceof IntegralShoppingDetailBean) {
                IntegralShoppingDetailBean detailBean = (IntegralShoppingDetailBean) modelData;
                if(detailBean.getErrCode() == 0){

                    // With vipExist 0 the button depends on goodsExist first and courseExist
                    // second. 1 and 2 disable it with their own text, and any other value leaves
                    // it as it was.
                    if(detailBean.getVipExist() == 0){
                        if(detailBean.getGoodsExist() == 1){
                            //商品已兑换
                            exchangeButton.setText("已兑换");
                            exchangeButton.setEnabled(false);
                            exchangeButton.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_dddddd_60));
                        }else {
                            if (detailBean.getCourseExist() == 1) {
                                exchangeButton.setText("该课程已购买");
                                exchangeButton.setEnabled(false);
                                exchangeButton.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_dddddd_60));
                            } else {
                                exchangeButton.setText("立即兑换");
                                exchangeButton.setEnabled(true);
                                exchangeButton.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
                            }
                        }
                    }else if(detailBean.getVipExist() == 1){
                        //付费会员
                        exchangeButton.setText("付费会员仅限兑换一次");
                        exchangeButton.setEnabled(false);
                        exchangeButton.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_dddddd_60));
                    }else if(detailBean.getVipExist() == 2){
                        //非会员
                        exchangeButton.setText("仅限付费会员兑换");
                        exchangeButton.setEnabled(false);
                        exchangeButton.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_dddddd_60));
                    }

                    //记录下这个商品用户是否已经兑换
                    goodsExist = detailBean.getGoodsExist();
                    goodsInfo = detailBean.getGoodsInfo();

                    if(goodsInfo != null) {
                        integralText.setText(goodsInfo.getGoodsIntegral() + "积分");
                        exchangeNumText.setText("已有" + goodsInfo.getGoodsExchangeNumber() + "人兑换");
                        titleText.setText(goodsInfo.getGoodsName());

                        if (goodsInfo.getGoodsDetail() != null) {
                            // The description is only loaded when it is present; otherwise the
                            // WebView stays blank.
                            loadRichText(webView, goodsInfo.getGoodsDetail());
                        }


                        // Types 7 and 8 hide the banner and show the single goodsImg in classIcon.
                        // All other types use the image list in the banner.
                        if (detailBean.getGoodsInfo().getGoodsType() == 7 || detailBean.getGoodsInfo().getGoodsType() == 8) {
                            bannerLayout.setVisibility(View.GONE);
                            classIcon.setVisibility(View.VISIBLE);
                            ImageLoader2.loadImageIntoTarget(this, goodsInfo.getGoodsImg(), classIcon);
                        } else {
                            bannerLayout.setVisibility(View.VISIBLE);
                            classIcon.setVisibility(View.GONE);
                            initBanner(goodsInfo.getGoodsImgList());
                        }
                    }
                }
            }
        //兑换下单
        }else if(apiCode==140){

            if(modelData!=null&& modelData instanceof IntegralShoppingExchangeOrderBean){
                IntegralShoppingExchangeOrderBean orderBean = (IntegralShoppingExchangeOrderBean) modelData;
                if(orderBean.getErrCode() == 0){
                    //跳转到确认订单界面
                    Navigator.openIntegralOrderSure(IntegralShoppingDetailActivity.this,goodsId,specs,exchangeNum,exchangePid);
                    // Finishing means going back from the confirmation page skips this screen.
                    finish();
                }

            }
        }


    }

    /**
     * Failures of both the detail and the order requests arrive here. The error code is read from
     * modelData as an IntegralShoppingExchangeOrderBean.
     */
    @Override
    public void loadFailure(int apiCode, String promptMessage, Object modelData) {


        IntegralShoppingExchangeOrderBean orderBean = (IntegralShoppingExchangeOrderBean) modelData;
        if(orderBean.getErrCode() == 5100){
            // For 5100 the dialog offers a button that opens the membership page and closes this
            // screen; cancel just dismisses.
            CommonDialog confirmDialog = new CommonDialog.ConfirmDialogBuilder(this)
                    .setTitle("温馨提示")
                    .setMessage(promptMessage)
                    .setPositiveButton("开通会员", new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            Navigator.openTalkMemberOpening(IntegralShoppingDetailActivity.this);
                            finish();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                    .setCancelable(true)
                    .build();

            confirmDialog.show();
        }else if(orderBean.getErrCode() == 5101){

            // For 5101 the dialog only informs: the confirm button is hidden, and it can only be
            // closed with its single button because it is not cancelable.
            CommonDialog confirmDialog = new CommonDialog.ConfirmDialogBuilder(this)
                    .setMessage(promptMessage)
                    .setTitle("温馨提示")
                    .setConfirmButtonVisible(false)
                    .setNegativeButton("知道啦", null)
                    .setCancelable(false)
                    .build();

            confirmDialog.show();

        }else {
            // Any other code shows the message and switches to the error view, whose retry tap
            // calls loadDetail again.
            ToastUtils.show(promptMessage);
            statusLayoutManager.showError();
        }
    }

    /**
     * All three status-view retry callbacks reissue the same detail request.
     */
    @Override
    public void onEmptyChildClick(View view) {
        loadDetail();
    }

    @Override
    public void onErrorChildClick(View view) {
        loadDetail();
    }

    @Override
    public void onCustomerChildClick(View view) {
        loadDetail();
    }

    /**
     * Enables JavaScript and registers the bridge under the name "infoActivity", which the script
     * injected on page finish calls when an image is clicked.
     */
    private void loadRichText(WebView webView, String richText) {

        LogUtils2.log("content===" + richText);
        WebSettings set = webView.getSettings();
        //配置支持js
        set.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PhotoJsBridge(), "infoActivity");

        // On window load, this prepended script stretches every img to full width with automatic
        // height, so large images fit the WebView.
        String head = "<script type='text/javascript'> \n" +
                "window.onload = function()\n" +
                "{var $img = document.getElementsByTagName('img');for(var p in  $img){$img[p].style.width = '100%'; $img[p].style.height ='auto'}}" +
                "</script>";

        // HtmlUtils.format runs on the raw detail before the script is prepended, so the
        // formatting never touches the script.
        richText = head + HtmlUtils.format(richText);

        // A null base URL means relative links in the detail have no origin to resolve against.
        webView.loadDataWithBaseURL(null, richText, "text/html", "UTF-8", null);
        // The client is set after loading starts; onPageFinished gives each img an onclick that
        // passes its src to the bridge.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                /*
                 * 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
                 */
                String script = "javascript:(" +

                        "function()\n" +
                        " { var imgs = document.getElementsByTagName(\"img\");" +
                        "for(var i = 0; i < imgs.length; i++)" +
                        "{ " +
                        " imgs[i].onclick = function()\n" +
                        "{" +
                        "infoActivity.startPhotoActivity(this.src);" +
                        "}" +
                        "}" +
                        "}" +
                        ")()";

                // Loading a javascript: URL runs the function inside the page that is already
                // loaded instead of navigating away.
                webView.loadUrl(script);

            }
        });
    }

    /**
     * Asks before saving a tapped image; only the confirm button starts the download.
     */
    public void confirmSaveImage(String imagePath) {

        CommonDialog confirmDialog = new CommonDialog.ConfirmDialogBuilder(IntegralShoppingDetailActivity.this)
                .setMessage("保存至相册")
                .setTitle("温馨提示")
                .setPositiveButton("确定", new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        //从网路加载图片
                        boolean isFinishing = IntegralShoppingDetailActivity.this.isFinishing();
                        // Skips the download when the activity is already finishing, because Glide
                        // is bound to this activity.
                        if (!isFinishing) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadImage(imagePath);
                                }
                            });
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(true)
                .build();

        confirmDialog.show();

    }

    public void downloadImage(String url) {

        // asBitmap().toBytes() hands the decoded image back as encoded bytes, which are written to
        // disk as they are.
        Glide.with(IntegralShoppingDetailActivity.this).load(url).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] resource, com.bumptech.glide.request.animation.GlideAnimation<? super byte[]> glideAnimation) {
                try{
                    // The name is seconds since the epoch, so two saves within the same second get
                    // the same path, and the second write replaces the first.
                    long imageName = System.currentTimeMillis() / 1000;
                    saveImageToGallery(imageName + ".png", resource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the bytes under StorageUtils.imgDir, copies the file into the MediaStore and then
     * asks the media scanner to index it. All outcomes are reported by toast.
     */
    public void saveImageToGallery(String imageName, byte[] bitmap) {
        // 首先保存图片
        if (StorageUtils.isExternalStorageMounted()) {
            FileOutputStream fos = null;
            try {
                 // 创建新的文件输出流  
                String filePath = StorageUtils.imgDir+imageName;

                File appDir = new File(StorageUtils.imgDir);
                if (!appDir.exists()) {
                    // The directory is created on the first save.
                    appDir.mkdirs();
                }
                 fos = new FileOutputStream(filePath);
                // 写入图片数据
                fos.write(bitmap);
                try {
                    // A FileNotFoundException from the insert is caught here, so the scan
                    // broadcast and the success toast still run.
                    MediaStore.Images.Media.insertImage(this.getContentResolver(), filePath, imageName, null);
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }

                //最后通知图库更新
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, StorageUtils.getFileUri(this, new File(filePath))));
                ToastUtils.show("图片已保存");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show("图片保存失败");
            } finally {
                // Closed in finally so the stream is released whether the write succeeds or
                // throws.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Nothing is written when external storage is not mounted.
            ToastUtils.show("请检查SD卡是否可用");
        }

    }

    public class PhotoJsBridge {
        @JavascriptInterface
        public void startPhotoActivity(String url) {
            if (!url.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmSaveImage(url);
                    }
                });
            }
        }
    }
}
