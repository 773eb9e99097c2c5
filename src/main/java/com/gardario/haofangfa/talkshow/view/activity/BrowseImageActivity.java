/*
 * Shows the image URLs passed in the intent's "imgs" list as pages in a pager, starting at the
 * "position" extra, and lets the user save or delete the current image. The fields position and
 * currentUrl are shared state: the page listener updates them, and the save and delete handlers
 * read them. Saving downloads the image on a worker thread, writes it into StorageUtils.imgDir,
 * registers it with MediaStore and reports the result to the main thread through messageHandler.
 * Deleting asks for confirmation, then calls the view model. The view model's answer arrives in
 * loadSuccess, which posts a PlaybackEvent, removes the entry and rebuilds the pages.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.eventbusbean.PlaybackEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.BrowsePhotoView;
import com.gardario.haofangfa.talkshow.widget.HackyViewPager;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.photoview.PhotoViewAttacher;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * @discription 图片浏览
 */
public class BrowseImageActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener {

    /** 顶部提示文字 **/
    private TextView positionText;
    /** viewPager **/
    private HackyViewPager pager;
    /** 保存按钮 **/
    private TextView saveButton;
    /** 删除按钮 **/
    private ImageView deleteButton;
    /**
     * Comment-switch setting read in initViews; only the value 1 shows the delete button.
     */
    private int userType;

    /** 图片地址列表 **/
    private ArrayList<String> imageUrls = new ArrayList<>();
    /** 当前位置 **/
    private int position = 0;
    /** 当前url **/
    private String currentUrl = "";
    /** 保存到sd卡的起始路径 **/
    private String savePath = "";
    /**
     * Built in initViewPager; refreshAdapter still checks it for null before notifying.
     */
    private ImagePagerAdapter adapter;
    /**
     * Taken from the intent's "id" extra (0 if absent) and sent as a string with each delete
     * request.
     */
    private int messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_image_activity);

        // Runtime permission requests exist only from API 23; older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission();
        }

        // initViews must run first: it reads imageUrls and position from the intent and finds
        // pager and positionText, and initViewPager uses all of them.
        initViews();
        initViewPager();

        // onRequestPermissionsResult runs mkdirs on this path again once access is granted,
        // because the permission answer can arrive after this point.
        savePath = StorageUtils.imgDir;
        File filePath = new File(savePath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
    }

    /**
     * Returns at once if write access is already granted or the check throws a RuntimeException.
     * Otherwise it asks for write and read together under request code 0, the code that
     * onRequestPermissionsResult matches.
     */
    public void requestStoragePermission() {
        try {
            /* Android6.0以上需要动态申请读写文件权限 */
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                return;// 已有权限
        } catch (RuntimeException e) {
            return;
        }
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
    }

    /**
     * 初始化所有的view
     */
    public void initViews() {
        pager = (HackyViewPager) findViewById(R.id.viewpager);
        saveButton = (TextView) findViewById(R.id.jyb_save);
        positionText = (TextView) findViewById(R.id.pic_position);
        deleteButton=findViewById(R.id.iv_delete);
        // Precondition: the intent must carry a non-empty "imgs" list and a "position" inside it,
        // because initViewPager indexes the list directly.
        imageUrls=getIntent().getStringArrayListExtra("imgs");
        position=getIntent().getIntExtra("position",0);
        messageId=getIntent().getIntExtra("id",0);

        userType= SettingsUtils.getCommentSwitch(this);
        if (userType == 1){
            deleteButton.setVisibility(View.VISIBLE);
        }else {
            deleteButton.setVisibility(View.GONE);
        }

        // Routes view model results to loadSuccess and loadFailure below.
        viewModel.setUiListener(this);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On API 23+ the save stops with a toast if write access is missing; a
                // RuntimeException from the check ends the click without any message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int writeExternalStorage = 0;
                    try {
                        writeExternalStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } catch (RuntimeException e) {
                        return;
                    }
                    if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.show("保存失败,未获取读写文件的权限");
                        return;
                    }
                }
                // The name is the current epoch milliseconds plus .gif when currentUrl ends in
                // .gif, otherwise .jpg. For example, a URL ending in pic.png at time 12345 gives
                // 12345.jpg.
                String fileName = System.currentTimeMillis() + "";
                String exName = !currentUrl.endsWith(".gif") ? ".jpg" : ".gif";
                fileName = fileName + exName;
                // fileName is reassigned above, so the anonymous Runnable needs this final copy.
                final String finalFileName = fileName;
                // saveImage does network I/O, so it runs off the main thread. Any exception is
                // printed and reported with the failure toast.
                Thread t = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            saveImage(currentUrl, finalFileName);

                        } catch (Exception e) {
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(-1);
                        }

                    }
                });
                t.start();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonDialog.ConfirmDialogBuilder builder = new CommonDialog.ConfirmDialogBuilder(BrowseImageActivity.this);
                builder.setMessage("确认要删除该内容吗？删除后将无法恢复哦~")
                        .setTitle(getResources().getString(R.string.dialog_title))
                        .setPositiveButton("确定", new DialogCallbacks.ButtonCallbacks.OnConfirmListener() {
                            @Override

                            public void onClick() {

                                // The size check keeps the lookup inside the list, which shrinks
                                // after each successful delete.
                                if (imageUrls.size() > position) {
                                    viewModel.getDeleteImg(messageId + "", imageUrls.get(position));
                                }

                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                        .setCancelable(true)
                        .create()
                        .show();
            }
        });
    }


    /**
     * 保存图片
     */
    public void saveImage(String url, String fileName) throws Exception {
        // A null or empty url returns without posting a message, so no toast appears.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String urlHttp = ImageLoader2.resolveUrl(BrowseImageActivity.this, url);
        URL uri = new URL(urlHttp);
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
        conn.setRequestMethod("GET");
        // The connect timeout is 6 × 1000 = 6000 ms.
        conn.setConnectTimeout(6 * 1000);

        // Only status 200 saves; any other status posts what = -1, which shows the failure toast.
        // Exceptions go to the caller, and the worker thread also posts -1 for them.
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            byte[] data = readStream(is);
            File imgFile = new File(savePath + fileName);
            FileOutputStream fos = new FileOutputStream(imgFile);
            fos.write(data);
            fos.close();
            try {
                // A FileNotFoundException from MediaStore is only printed, so the save still
                // reports success.
                MediaStore.Images.Media.insertImage(this.getContentResolver(), imgFile.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            //保存图片后发送广播通知更新数据库
            Uri uri1 = Uri.fromFile(imgFile);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri1));

            // obj carries the full saved path, which case 0 of messageHandler puts into the toast.
            Message msg = messageHandler.obtainMessage();
            msg.what = 0;
            msg.obj = savePath + fileName;

            messageHandler.sendMessage(msg);
        } else {
            Message msg = messageHandler.obtainMessage();
            msg.what = -1;
            messageHandler.sendMessage(msg);
        }

    }

    /**
     * Created during activity construction on the main thread, so the worker thread shows its
     * toasts through this Handler. A what of -1 means failure; 0 means success, with the path in
     * obj.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    ToastUtils.show("保存失败");
                    break;
                case 0:
                    ToastUtils.show("已保存至SD卡：" + msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, closes both streams, then
     * returns every byte read. The whole image is held in memory.
     */
    private byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            data.write(buffer, 0, len);
        }
        data.close();
        inStream.close();
        return data.toByteArray();

    }

    /**
     * 配置viewPager
     */
    public void initViewPager() {
        pager.setBackgroundColor(Color.parseColor("#ffffff"));
        adapter = new ImagePagerAdapter();
        pager.setAdapter(adapter);
        // The page listener is attached after setCurrentItem, so currentUrl and the counter for
        // the first page are set by hand here.
        pager.setCurrentItem(position);
        currentUrl = imageUrls.get(position);

        // The counter is 1-based: index 2 of 5 images shows "3/5".
        positionText.setText((position + 1) + "/" + imageUrls.size());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps position and currentUrl in step with the visible page, for the save and
                // delete handlers.
                position = arg0;
                currentUrl = imageUrls.get(arg0);
                positionText.setText((position + 1) + "/" + imageUrls.size());
            }
        });
    }


    /**
     * Codes 276 and 277 act the same except for the second PlaybackEvent argument (1 or 2), and
     * each acts only on a SimpleBean result. Example: with 3 images and position 1, the event gets
     * (3, 1 or 2, 1), and the list then drops to 2. currentUrl moves to the item that slid into
     * index 1. The activity finishes when the list is empty.
     */
    @Override
    public void loadSuccess(int code, Object object) {
        switch (code) {
            case 276:
                if (object instanceof SimpleBean) {
                    ToastUtils.show("删除成功");
                    EventBus.getDefault().post(new PlaybackEvent(imageUrls.size(),1,position));
                    imageUrls.remove(position);
                    if (imageUrls.size() > position) currentUrl = imageUrls.get(position);
                    refreshAdapter();
                    if (imageUrls.size() <= 0) {
                        finish();
                    }
                }

                break;
            case 277:
                if (object instanceof SimpleBean){
                    ToastUtils.show("删除成功");
                    EventBus.getDefault().post(new PlaybackEvent(imageUrls.size(),2,position));
                    imageUrls.remove(position);
                    if (imageUrls.size() > position) currentUrl = imageUrls.get(position);
                    refreshAdapter();
                    if (imageUrls.size() <= 0) {
                        finish();
                    }
                }
                break;
        }

    }

    @Override
    public void loadFailure(int code, String error) {
        // Shows the error text for every failed request, whatever the code.
        ToastUtils.show(error);

    }

    /**
     * Builds one page per URL. getItemPosition returns POSITION_NONE, so notifyDataSetChanged
     * recreates every page and removed URLs disappear. getItemPosition also rewrites the counter
     * on each refresh.
     */
    private class ImagePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public int getItemPosition(Object object) {
            positionText.setText((position + 1) + "/" + imageUrls.size());
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // This parameter position is the page index and shadows the activity field of the same
            // name.
            String uri = imageUrls.get(position);

            LogUtils2.log("browseImageuri = "+uri);


            View imageLayout = LayoutInflater.from(BrowseImageActivity.this).inflate(
                    R.layout.browse_image_view, null);
            BrowsePhotoView imageView = (BrowsePhotoView) imageLayout.findViewById(R.id.photo_view);


            // A tap on the photo or outside it closes the browser.
            imageView.setOnPhotoTapListener(
                    new PhotoViewAttacher.OnPhotoTapListener() {

                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            finish();
                        }

                        @Override
                        public void onOutsidePhotoTap() {
                            finish();

                        }
                    });
            // URLs containing "storage" load directly through Glide; all others go through
            // ImageLoader2.
            if (uri.contains("storage"))
                Glide.with(BrowseImageActivity.this).load(uri).into(imageView);
                else
                ImageLoader2.loadImageIntoTarget(BrowseImageActivity.this,uri,imageView);

            ((ViewPager) container).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // isViewFromObject compares by identity because instantiateItem returns the page view
            // itself as its key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the pages on every resume so they match imageUrls.
        refreshAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 0, sent by requestStoragePermission, is handled here. grantResults[0]
        // is the write permission, listed first in that request. Other codes go to super.
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                File filePath = new File(savePath);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void refreshAdapter() {
        // Skipped when the list is empty, as it is after the last delete, because finish follows
        // in that case.
        if (imageUrls != null && imageUrls.size() > 0 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
