/*
 * Shows a titled piece of HTML content passed in the intent, in full or behind an opening screen.
 * onCreate decides which container is visible from the keyboard state and the "access" extra. It
 * then loads the same content into both WebViews and points the opening image at
 * Navigator.openTalkMemberOpening. In the full case, loadHtml also adds a long-press listener that
 * finds an image under the finger. That leads to a storage permission check via XXPermissions, a
 * confirm dialog, a Glide download and a write into StorageUtils.imgDir that is added to the
 * MediaStore. onDestroy releases both WebViews.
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
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.utils.HtmlUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.widget.MyPlayWebView;
import com.gardario.haofangfa.talkshow.widget.NoScrollWebview;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 观点
 */

public class ThinkActivity extends BaseActivity {
    private MyPlayWebView playWebView;
    private NoScrollWebview noScrollWebView;
    private NestedScrollView scrollContainer;
    private RelativeLayout openLayout;
    private ImageView openImage;
    /**
     * Set from the "access" extra. Only 1 unlocks the full view and image saving; any other value,
     * such as 0 or 2, shows the opening layout unless the keyboard is up.
     */
    private int access = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_think);

        playWebView = (MyPlayWebView) findViewById(R.id.question_details_ac_textview);
        noScrollWebView = (NoScrollWebview)findViewById(R.id.question_details_ac_textview_ex);
        scrollContainer = findViewById(R.id.think_nscore);
        openLayout = findViewById(R.id.rl_think_open);
        openImage = findViewById(R.id.iv_think_open);

        initHeader();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        access = intent.getIntExtra("access", 0);
        LogUtils2.log("mAccess  = " + access);
        setHeadTitle(title);

        // Visibility is decided once here. A keyboard showing at creation counts the same as
        // access 1, and later changes to either do not run this again.
        if (KeyboardUtils.isKeyboardShowing(ThinkActivity.this)) {
            scrollContainer.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
        } else if (access == 1) {
            scrollContainer.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
        } else {
            scrollContainer.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);
        }


        // Both views get the same content whatever their visibility, so a hidden view is rendered
        // too.
        loadHtml(playWebView, content);

        loadHtml(noScrollWebView,content);

        openImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openTalkMemberOpening(ThinkActivity.this);
            }
        });
    }

    private void loadHtml(WebView webView, String content){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Zoom is allowed, with the WebView's built-in zoom controls.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Registered as infoActivity because the click script injected in onPageFinished calls
        // that name.
        webView.addJavascriptInterface(new ThinkPhotoJsInterface(), "infoActivity");
        // The prepended script widens every img to the view width with auto height once the page
        // has loaded.
        webView.loadDataWithBaseURL(null, "<script type='text/javascript'> \n" +
                "window.onload = function()\n" +
                "{var $img = document.getElementsByTagName('img');for(var p in " +
                " $img){$img[p].style.width = '100%'; $img[p].style.height ='auto'}}</script>" + HtmlUtils.format(content), "text/html", "UTF-8", null);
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

        // The same rule as in onCreate is checked again here. When neither condition holds, no
        // long-press listener is set, and images cannot be saved from this view.
        if (KeyboardUtils.isKeyboardShowing(ThinkActivity.this) || access == 1) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The hit test reports what lies under the press. IMAGE_TYPE is a plain image
                    // and SRC_IMAGE_ANCHOR_TYPE is an image inside a link, and for both getExtra
                    // holds the image URL.
                    final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if(hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() ==
                            WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){
                        LogUtils2.log(" picUrl = hitTestResult.getExtra();//获取图片链接 = " + hitTestResult.getExtra());
                        if (hitTestResult.getExtra() != null) {
                            showSaveDialog(hitTestResult.getExtra());
                        }
                        // Presses on images are consumed even when the URL is null, so the
                        // WebView's own long-press handling does not run. Other presses return
                        // false and keep it.
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Gives the injected click handlers a target so taps do not reach a missing object; saving
     * goes through the long-press path instead.
     */
    public class ThinkPhotoJsInterface {
        @JavascriptInterface
        public void startPhotoActivity(String imgUrl) {
            if (!imgUrl.isEmpty()) {
                //点击图片时不做处理
            }
        }
    }

    public void showSaveDialog(final String imageUrl) {
        // When isGranted(this, Permission.Group.STORAGE) is true, the dialog is shown at once.
        // Otherwise the callback shows it only when all is true.
        if(!XXPermissions.isGranted(this,Permission.Group.STORAGE)){
            // Requests the whole storage group. A grant with all set to true shows the dialog,
            // while a partial grant shows nothing, so the user must press again.
            XXPermissions.with(this).unchecked()
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if(all){
                                new CommonDialog.ConfirmDialogBuilder(ThinkActivity.this)
                                        .setMessage("保存至相册")
                                        .setTitle("温馨提示")
                                        .setPositiveButton("确定", new DialogCallbacks.Listeners.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                downloadImage(imageUrl);
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .setCancelable(true)
                                        .build()
                                        .show();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // When never is false nothing happens. When it is true a toast is
                            // shown and startPermissionActivity is called with the permissions list.
                            if(never){
                                ToastUtils.show("权限被拒绝授权，请手动授予权限");
                                XXPermissions.startPermissionActivity(ThinkActivity.this,permissions);
                            }
                        }
                    });
        }else{
            // This is the same dialog as in onGranted, so keep the two in step when changing
            // either one.
            new CommonDialog.ConfirmDialogBuilder(ThinkActivity.this)
                    .setMessage("保存至相册")
                    .setTitle("温馨提示")
                    .setPositiveButton("确定", new DialogCallbacks.Listeners.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            downloadImage(imageUrl);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .setCancelable(true)
                    .build()
                    .show();
        }
    }

    //下载图片到本地
    public void downloadImage(final String url) {
        // Glide.with(this) ties the request to the activity lifecycle, so a download still pending
        // when the activity is destroyed is cleared and saveImage does not run.
        Glide.with(this).load(url)
                .asBitmap().toBytes()
                .into(new com.bumptech.glide.request.target.SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, com.bumptech.glide.request.animation.GlideAnimation<? super byte[]> transition) {
                        try {
                            // The name has one-second resolution, so saves within the same second
                            // write to the same file.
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
                // The path is plain concatenation, so imgDir must end with a separator.
                String fileName = StorageUtils.imgDir + imgName;
                File imgFile = new File(StorageUtils.imgDir);
                if (!imgFile.exists()) {
                    imgFile.mkdirs();
                }
                fos = new FileOutputStream(fileName);
                fos.write(imgBytes);
                // insertImage adds a MediaStore entry from the file just written. If it throws
                // FileNotFoundException, the error is printed and the success toast still follows.
                try {
                    // scan the image so show up in album
                    MediaStore.Images.Media.insertImage(getContentResolver(), fileName, imgName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // notify system the image has change
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        StorageUtils.getFileUri(ThinkActivity.this, new File(fileName))));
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
            ToastUtils.show("请检查SD卡是否可用");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is nulled afterwards so no later
        // code can reach a destroyed WebView.
        if (playWebView != null) {
            playWebView.removeAllViews();
            // 在activity destroy 时清理富文本
            playWebView.destroy();
            playWebView = null;
        }
        if (noScrollWebView != null) {
            noScrollWebView.removeAllViews();
            noScrollWebView.destroy();
            noScrollWebView = null;
        }
    }
}
