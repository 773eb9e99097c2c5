/*
 * Shows a course's rich-text sections in up to four WebViews and lets the user save any picture in
 * them. onCreate reads the course id and page type from the intent, sets the title, registers the
 * activity as listener and requests the test question data. loadSuccess fills each WebView whose
 * section is present. Each page gets a script that scales its images and, once loaded, an onclick
 * handler that calls back into PhotoJsInterface. A tap then leads to a confirm dialog, then a
 * Glide download, then a write into StorageUtils.imgDir that is also added to the MediaStore and
 * announced to the media scanner.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.TestQuestionBean;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.HtmlUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 测试题
 */
public class TestQuestionsActivity extends BaseActivity implements SimpleLoadListener {
    /**
     * Read from the "id" extra, defaulting to 0, and sent as a string, so 42 becomes "42".
     */
    private int courseId;
    private WebView testWebView;
    private WebView wxGroupWebView;
    private WebView speakerWebView, purchaseWebView;
    private int pageType;//类型

    @Override
    public IViewModel getViewModel() {
        return createViewModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_question);
        initHeader();
        testWebView = (WebView) findViewById(R.id.test_webview);
        wxGroupWebView = (WebView) findViewById(R.id.web_wxGroupInfo);
        speakerWebView = (WebView) findViewById(R.id.web_speaker);
        purchaseWebView = (WebView) findViewById(R.id.web_purchaseInstructions);
        courseId = getIntent().getIntExtra("id", 0);
        pageType = getIntent().getIntExtra("type", 0);//pageType:0 介绍 ：1 测试题

        // pageType changes only the title: 0 gives the introduction title, and any other value,
        // such as 1 or 2, gives the test title. The same request is made in both cases.
        if (pageType == 0) {
            setHeadTitle("介绍");
        } else {
            setHeadTitle("测试题");
        }
        ((ClassDetailsViewModel) viewModel).setUiListener(this);
        ((ClassDetailsViewModel) viewModel).getTestQuestion(courseId + "");
    }

    public ClassDetailsViewModel createViewModel() {
        return ViewModelFactories.getFactory().getClassDetailsViewModel();
    }

    @Override
    public void loadSuccess(int taskId, Object o) {
        // Only task 76 with a TestQuestionBean payload is handled, and the instanceof check keeps
        // any other payload from being cast. Each section fills its own WebView, and a null
        // section leaves that view blank.
        if (taskId == 76 && o instanceof TestQuestionBean) {
            TestQuestionBean testQuestContent = (TestQuestionBean) o;
            if (testQuestContent.getTests() != null) {
                loadHtml(testWebView,testQuestContent.getTests());
            }
            if (testQuestContent.getWxGroupInfo() != null) {
                loadHtml(wxGroupWebView,testQuestContent.getWxGroupInfo());
            }
            if (testQuestContent.getSpeakerdesc() != null) {
                loadHtml(speakerWebView,testQuestContent.getSpeakerdesc());
            }
            if (testQuestContent.getPurchaseInstructions() != null) {
                loadHtml(purchaseWebView,testQuestContent.getPurchaseInstructions());
            }
        }

    }

    private void loadHtml(WebView webView, String content){
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both for the width script and for the click handlers injected after
        // load. The name infoActivity is what those handlers call.
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PhotoJsInterface(), "infoActivity");
        // The prepended script runs on window.onload and gives every img 100% width and auto
        // height, so pictures fit the view width and keep their aspect ratio. For example, a
        // 1200x800 image in a 400 px wide view shows at 400x267.
        webView.loadDataWithBaseURL(null, "<script type='text/javascript'> \n" +
                "window.onload = function()\n" +
                "{var $img = document.getElementsByTagName('img');for(var p in " +
                " $img){$img[p].style.width = '100%'; $img[p].style.height ='auto'}}</script>" + HtmlUtils.format(content), "text/html", "UTF-8", null);
        // onPageFinished walks all img elements and gives each one an onclick that passes its src
        // to startPhotoActivity. Each loadHtml call sets a new client on that view and registers a
        // new interface object.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //给页面中的图片添加点击事件，点击时回调js接口
                webView.loadUrl("javascript:(" +
                        "function()\n" +
                        " { var imgs = document.getElementsByTagName(\"img\");" + "for(var i = 0; i < imgs.length; i++){" +
                        "  imgs[i].onclick = function()\n" +
                        "{infoActivity.startPhotoActivity(this.src);}" +
                        "}}" +
                        ")()");
            }
        });
    }

    //点击图片时由js回调的类
    public class PhotoJsInterface {
        /**
         * WebView calls JavascriptInterface methods on its own thread rather than the main thread,
         * so the dialog is posted with runOnUiThread. An empty src is dropped.
         */
        @JavascriptInterface
        public void startPhotoActivity(final String imgUrl) {
            if (!imgUrl.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSaveDialog(imgUrl);
                    }
                });
            }
        }
    }

    /**
     * Only the positive button starts a download; the dialog can also be cancelled.
     */
    public void showSaveDialog(final String imageUrl) {
        new CommonDialog.ConfirmDialogBuilder(TestQuestionsActivity.this)
                .setMessage("保存至相册")
                .setTitle("温馨提示")
                .setPositiveButton("确定", new DialogCallbacks.Listeners.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        // A confirm that arrives after the activity has begun finishing is
                        // ignored, so no download starts for a closing screen.
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadImage(imageUrl);
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(true)
                .build()
                .show();

    }

    //下载图片到本地
    public void downloadImage(final String url) {
        // Glide fetches the URL, decodes it as a bitmap and passes the encoded bytes to
        // onResourceReady.
        Glide.with(TestQuestionsActivity.this).load(url)
                .asBitmap().toBytes()
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, com.bumptech.glide.request.animation.GlideAnimation<? super byte[]> transition) {
                        try {
                            // The name is seconds since the epoch, so 1700000000123 ms gives
                            // 1700000000.png. Two saves in the same second share a name, and the
                            // later write replaces the earlier file. Any exception is only
                            // printed.
                            saveImage(System.currentTimeMillis() / 1000 + ".png", resource);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //保存图片到相册
    public void saveImage(String imgName, byte[] imgBytes) {
        // 首先保存图片
        if (StorageUtils.isExternalStorageMounted()) {
            //有外部存储时才保存
            FileOutputStream fos = null;
            try {
                // The path is built by plain concatenation, so imgDir must end with a separator
                // for the file to land inside that directory. mkdirs also creates any missing
                // parents.
                String fileName = StorageUtils.imgDir + imgName;
                File imgFile = new File(StorageUtils.imgDir);
                if (!imgFile.exists()) {
                    imgFile.mkdirs();
                }
                // A failure while opening or writing jumps to the IOException catch. No broadcast
                // is sent and a failure toast is shown.
                fos = new FileOutputStream(fileName);
                fos.write(imgBytes);
                // insertImage copies the written file into the MediaStore image collection. If it
                // throws FileNotFoundException, the error is printed and saving still reports
                // success.
                try {
                    // scan the image so show up in album
                    MediaStore.Images.Media.insertImage(getContentResolver(), fileName, imgName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // notify system the image has change
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        StorageUtils.getFileUri(TestQuestionsActivity.this, new File(fileName))));
                ToastUtils.show("图片已保存");

            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show("图片保存失败");
            } finally {
                // The stream is closed on every path, and a failing close is only printed.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Without mounted external storage nothing is written, and the user is asked to check
            // the card.
            ToastUtils.show("请检查SD卡是否可用");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadFailure(int taskId, String message) {

    }

}
