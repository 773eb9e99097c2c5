/*
 * Shows a file from the legacy download cache directory, named by the "name" intent extra. The
 * file is rendered in the PDF viewer when the name ends in pdf or PDF, and is set as an image URI
 * otherwise. The header call button becomes a share button: popup choice 1 or 2 sends the file as
 * a WeChat message, and choice 5 opens it with a system ACTION_VIEW intent. If the PDF fails to
 * load, the download record and download task named by the extras are dropped, a NotifyEvent is
 * posted and the screen closes. The WeChat API is registered during initViews, and a refresh
 * broadcast receiver re-registers it until onDestroy unregisters that receiver.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.event.NotifyEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.SharePopupWindow;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.FastClickUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * PDF阅读器
 */
public class PdfReaderActivity extends BaseActivity implements SimpleLoadListener {

    private PDFView pdfView;
    private String fileName;
    private ImageView imageView;
    /**
     * Created by registerWxApp during onCreate; getWxApi only creates another one if this is still
     * null.
     */
    public IWXAPI wxApi;
    /**
     * Kept so onDestroy unregisters exactly the receiver instance that registerWxApp registered.
     */
    private BroadcastReceiver wxRefreshReceiver;
    private int fileSizeMb;
    /**
     * Suffix joined to fileName to form the key of the download record deleted when the PDF cannot
     * be opened.
     */
    private String downName;
    /**
     * Key of the OkDownload task removed when the PDF fails to load.
     */
    private String downUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_reader);
        // The header is set up before initViews, which sets its title and restyles callBtn.
        initHeader();
        showCall();
        pageName = "pdf预览";
        initViews();
    }

    private void initViews() {
        // Runs first so the WeChat API and the refresh receiver exist before any share option can
        // be picked.
        registerWxApp();
        pdfView = findViewById(R.id.pdfView);
        imageView = findViewById(R.id.imageview);
        // The "name" extra is required: it is dereferenced by the endsWith checks below and used
        // as both the title and the cache file name.
        fileName = getIntent().getStringExtra("name");
        downName = getIntent().getStringExtra("downName");
        downUrl = getIntent().getStringExtra("downUrl");
        fileSizeMb = getIntent().getIntExtra("fileSizeM",0);
        setHeadTitle(fileName);

        // Only these two spellings match, so "report.pdf" and "report.PDF" go to the PDF viewer
        // while "report.Pdf" falls through to the image branch.
        if(fileName.endsWith("pdf") || fileName.endsWith("PDF")){
            // The dialog is closed by either the onError or the onLoad callback set up in loadPdf.
            showLoadingDialog(this);
            pdfView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            loadPdf(new File(StorageUtils.legacyCacheDir + fileName));

        }else{
            pdfView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            showImage(fileName);
        }

        // Text size 0 hides the button's label so that only the share icon background shows.
        callBtn.setTextSize(0);
        callBtn.setBackgroundResource(R.mipmap.share_icon);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bare file name is passed as both the path and the title; shareToWeixin and
                // openWithExternalApp prefix the path with the cache directory themselves.
                showShareDialog(fileName,fileName);
            }
        });
    }

    /**
     * 非pdf文件以图片显示
     */
    private void showImage(String fileName) {
        // Resolved against the same cache directory that loadPdf reads from.
        File file = new File(StorageUtils.legacyCacheDir+fileName);
        imageView.setImageURI(Uri.fromFile(file));
    }

    /**
     * loadPdf
     */
    private void loadPdf(File file) {
        // Vertical scrolling from page 0, pages fitted to width with 12 spacing, no password, no
        // scroll handle and no annotation rendering; load() reports back through onError or
        // onLoad.
        pdfView.fromFile(file).enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onError(new OnErrorListener() {//加载失败
                    @Override
                    public void onError(Throwable t) {
                        // The file is treated as unusable: its download record and task are
                        // cleared, subscribers are notified, and the screen closes.
                        dismissLoadingDialog();
                        ToastUtils.show("文件名称已更改，请重新下载打开");
                        if(downName != null){
                            LogUtils2.log("dele  mUrl+mDownName, = " + fileName + downName);
                            // The key is fileName directly followed by downName, e.g. "a.pdf" and
                            // "123" give "a.pdf123".
                            UserStore.getInstance().deleteDownload(fileName + downName );
                        }
                        if(downUrl != null){
                            LogUtils2.log("dele  downUrl, = " + downUrl);
                            com.lzy.okserver.OkDownload.getInstance().removeTask(downUrl);
                        }

                        // Posted after both removals, so a subscriber sees the download state with
                        // this file already dropped.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new NotifyEvent());

                        finish();
                    }
                })
                .onLoad(new OnLoadCompleteListener() {//加载完成
                    @Override
                    public void loadComplete(int page) {
                        dismissLoadingDialog();
                    }
                })
                .enableAnnotationRendering(false)
                .password((String) null)
                .scrollHandle((com.github.barteksc.pdfviewer.scroll.ScrollHandle) null)
                .enableAntialiasing(true)
                .spacing(12)
                .autoSpacing(false)
                .pageFitPolicy(FitPolicy.WIDTH)
                .fitEachPage(false)
                .pageSnap(false)
                .pageFling(false)
                .nightMode(false)
                .load();
    }

    /**
     * 分享
     */
    private void showShareDialog(String fileUrl,String fileName) {
        // Only types 1, 2 and 5 act; any other type reported by the popup is ignored.
        SharePopupWindow popupWindow = new SharePopupWindow(this,new SharePopupWindow.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(int type) {
                if(type == 1){
                    shareToWeixin(type,fileUrl,fileName);
                }else if(type == 2){
                    shareToWeixin(type,fileUrl,fileName);
                }else if(type == 5){
                    openWithExternalApp(PdfReaderActivity.this, fileUrl);
                }
            }
        });
        popupWindow.setShareMode(3);
        popupWindow.show(R.layout.activity_pdf_reader);
    }

    /**
     * 分享文件
     */
    private void shareToWeixin(int type, String fileUrl, String fileName){
        WXFileObject file = new WXFileObject();
        // 100*1024*1024 = 104857600 bytes, i.e. 100 MiB.
        file.setContentLengthLimit(100*1024*1024);
        // A content URI from StorageUtils replaces the raw path only when a provider is both
        // needed and supported. In every other case the raw download path is sent.
        if(FastClickUtils.isFileProviderNeeded()){
            if(FastClickUtils.isFileProviderSupported()) {
                file.setFilePath(StorageUtils.getFileUri(this, new File(StorageUtils.legacyCacheDir + fileUrl)).toString());
            }else{
                file.setFilePath(StorageUtils.legacyCacheDir + fileUrl);
            }
        }else{
            file.setFilePath(StorageUtils.legacyCacheDir + fileUrl);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = file;
        msg.title = fileName;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // The transaction id is "file" followed by the current milliseconds, e.g. "file123456".
        req.transaction = buildTransaction("file");
        // Type 1 sends to a chat session; any other type, which from showShareDialog can only be
        // 2, posts to the timeline.
        if(type == 1){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // Reuses the instance from registerWxApp, or creates one if it is null.
        getWxApi().sendReq(req);
    }

    public IWXAPI getWxApi(){
        // Lazily creates and registers the API when no instance is set yet.
        if(wxApi == null){
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    /**
     * wxApi Receiver
     */
    private void registerWxApp(){
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The instance is stored in wxRefreshReceiver so that onDestroy can unregister this same
        // object; registration and unregistration stay paired.
        registerReceiver(wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 打开外部应用
     *
     * @param context
     * @param filePath the file's name in the download folder
     */
    public void openWithExternalApp(final Context context, final String filePath) {
        // A null context or path returns without any feedback.
        if (context == null || filePath == null) {
            return;
        }
        // The MIME type stays empty when no table entry matches the path.
        String type = "";
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // First match wins: each entry's first column is searched for as a substring of the path,
        // so table order decides between overlapping keys.
        for (int i = 0; i < KeyboardUtils.mimeTypes.length; i++) {
            if (filePath.toString().contains(KeyboardUtils.mimeTypes[i][0].toString())) {
                type = KeyboardUtils.mimeTypes[i][1];
                break;
            }
        }
        try {
            // Builds a file URI inside the cache directory; any exception from starting the
            // activity, such as no handler for the type, is caught and shown as a toast.
            intent.setDataAndType(Uri.fromFile(new File(StorageUtils.legacyCacheDir + filePath)), type);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("无法打开该格式文件!");
            e.printStackTrace();
        }
    }

    private String buildTransaction(final String type) {
        // A null type yields just the millisecond timestamp.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in registerWxApp.
        unregisterReceiver(wxRefreshReceiver);
    }

    /**
     * Required by SimpleLoadListener; results delivered here are ignored.
     */
    @Override
    public void loadSuccess(int requestCode, Object obj) {

    }

    @Override
    public void loadFailure(int requestCode, String errMsg) {

    }
}
