/*
 * Displays an HTML fragment passed in the "title" and "content" intent extras inside a WebView and
 * lets the user save images from it. loadContent enables JavaScript and zoom, registers a bridge
 * object under the name infoActivity, and loads the formatted body behind a script that stretches
 * every image to full width. Once the page finishes, injected script makes each image call the
 * bridge when tapped, and a long press on an image opens a confirmation dialog. Confirming
 * downloads the image bytes with Glide, and saveImage writes them to the app image folder, adds
 * them to the MediaStore and asks the media scanner to index the file.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.utils.HtmlUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.widget.MyPlayWebView;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HtmlActivity extends BaseActivity {

    /**
     * 网页容器
     */
    private MyPlayWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        pageName = "问题详情界面";
        webView = findViewById(R.id.question_details_ac_textview);
        initHeader();

        // A missing extra arrives as null and is passed on without a check.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        setHeadTitle(title);
        loadContent(webView, content);
    }

    private void loadContent(WebView webView, String body) {
        LogUtils2.debug("content=333==" + body);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具
        // The name infoActivity must match the object that the script injected in onPageFinished
        // calls.
        webView.addJavascriptInterface(new PhotoJsBridge(), "infoActivity");
        // The base URL is null and the body goes through HtmlUtils.format first. The prepended
        // script runs on window.onload and gives each img width 100% and height auto, so images
        // fit the view width.
        webView.loadDataWithBaseURL(null, "<script type='text/javascript'> \n" +
                "window.onload = function()\n" +
                "{" +
                "var $img = document.getElementsByTagName('img');" +
                "for(var p in  $img){" +
                "$img[p].style.width = '100%'; " +
                "$img[p].style.height ='auto'}"
                +
                "}" +
                "</script>" + HtmlUtils.format(body), "text/html", "UTF-8", null);
        //添加WebViewClient监听
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load and attaches an onclick to every img that passes its
                // src to the bridge; it runs after loading so that the img elements are in the
                // document.
                String js = "javascript:(" + "function()\n" +
                        " { " +
                        "var imgs = document.getElementsByTagName(\"img\");" +
                        "for(var i = 0; i < imgs.length; i++){" +
                        "  imgs[i].onclick = function()\n" +
                        "{" +
                        "infoActivity.startPhotoActivity(this.src);" +
                        "}" +
                        "}" +
                        "}" +
                        ")()";
                webView.loadUrl(js);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The hit test describes the element under the last touch; only plain images and
                // images inside links are handled.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    LogUtils2.log(" picUrl = hitTestResult.getExtra();//获取图片链接 = " + hitTestResult.getExtra());
                    if (hitTestResult.getExtra() != null) {
                        showSaveImageDialog(hitTestResult.getExtra());

                    }
                    // Returning true consumes the long press on images even when the URL is null;
                    // other targets return false so the WebView handles them normally.
                    return true;
                }
                return false;
            }
        });
    }

    public class PhotoJsBridge {

        @JavascriptInterface
        public void startPhotoActivity(String imgUrl) {
            if(imgUrl.isEmpty()){
                return;
            }
        }

    }

    public void showSaveImageDialog(String imgUrl) {

        new CommonDialog
                .ConfirmDialogBuilder(this)
                .setMessage("保存至相册")
                .setTitle("温馨提示")
                .setPositiveButton("确定", new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        // The download is skipped if the activity is finishing; otherwise it is
                        // posted to the UI thread with runOnUiThread.
                        if (HtmlActivity.this != null &&
                                !HtmlActivity.this.isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadImage(imgUrl);
                                }
                            });
                        }
                    }
                })
                .setNegativeButton("取消", (DialogCallbacks.ButtonListeners.OnCancelListener) null)
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * 下载图片
     */
    public void downloadImage(final String imgUrl) {
        // Glide decodes the URL to a bitmap and re-encodes it as bytes; this target overrides only
        // onResourceReady, so a failed load shows nothing.
        Glide.with(this)
                .load(imgUrl)
                .asBitmap()
                .toBytes()
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> transition) {
                        try {
                            // Names the file after whole seconds since the epoch, so 12345678 ms
                            // gives "12345.png"; two saves in the same second share the name, and
                            // the second write replaces the first file.
                            saveImage(System.currentTimeMillis() / 1000 + ".png", resource);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * @描述 保存图片
     */
    public void saveImage(String fileName, byte[] resource) {
        // Without mounted external storage nothing is written and only a toast is shown.
        if (StorageUtils.isExternalStorageMounted()) {
            FileOutputStream out = null;
            try {
                // imgDir is used as a plain string prefix, so the file path is imgDir followed
                // directly by the name; the directory itself is created if missing.
                final String fileP = StorageUtils.imgDir + fileName;
                final File file = new File(StorageUtils.imgDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                out = new FileOutputStream(fileP);
                // FileOutputStream writes unbuffered, so the bytes are in the file before
                // insertImage reads it, even though the stream is closed later in finally.
                out.write(resource);
                try {
                    // A FileNotFoundException from the MediaStore insert is only printed, so the
                    // scan broadcast and the success toast still follow.
                    MediaStore.Images.Media.insertImage(getContentResolver(), fileP, fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // 通知图库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, StorageUtils.getFileUri(this, new File(fileP))));
                ToastUtils.show("图片已保存");
            } catch (IOException e) {
                // Other I/O failures, from creating or writing the file, show the failure toast
                // instead.
                e.printStackTrace();
                ToastUtils.show("图片保存失败");
            } finally {
                // The stream is closed on success and failure alike; a close error is only
                // printed.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ToastUtils.show("请检查SD卡是否可用");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed and the WebView is destroyed, and the field is nulled so later
        // code sees null instead of a destroyed view.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
