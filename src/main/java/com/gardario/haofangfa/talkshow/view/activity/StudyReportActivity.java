/*
 * Shows the user's study report. On creation it asks TaskViewModel for the report, and when the
 * reply reaches loadSuccess under tag 95 it fills the time, chart, class-count and ranking views.
 * A share panel can send a snapshot of the shareable layout to a WeChat chat or the timeline, or
 * save it as a JPEG in a folder on external storage and register it with the media store. An
 * invite QR code built from the user id is made on an io thread and shown on the main thread.
 * Every view is found once in findViews, so findViews must run before anything writes to those
 * fields.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.StudyTimeBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.QuestionPopup;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.DateUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.QrCodeUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.linechart.ChartItem;
import com.gardario.haofangfa.talkshow.widget.linechart.LineChart;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StudyReportActivity extends BaseActivity<TaskViewModel> implements View.OnClickListener, SimpleLoadListener {

    private View lineView;

    private ImageView backImage;
    private ImageView questionImage;
    private TextView timeText;
    private TextView todayHourText;
    private TextView todayMinuteText;
    private TextView weekHourText;
    private TextView weekMinuteText;
    private LineChart lineChart;
    private TextView monthText;
    private TextView totalHourText;
    private TextView totalMinuteText;
    private TextView passText;
    private TextView totalClassText;
    private TextView totalGoonText;
    private TextView totalDayText;
    private ImageView shareImage;
    private TextView totalDayExText;


    /**
     * Chart points built from the report reply in loadSuccess.
     */
    private List<ChartItem> chartItems = new ArrayList<>();

    private FrameLayout.LayoutParams layoutParams;
    private LinearLayout reportContentLayout;
    private RelativeLayout shareBgLayout;
    private LinearLayout rootView;
    private LinearLayout shareDesLayout;
    private ImageView codeImage;
    private LinearLayout shareLayout;
    private LinearLayout titleLayout;

    private String baseUrl = ApiUrls.h5HostUrl;
    private String inviteUrl;
    /**
     * Set by loadQrCode; it stays null when the icon load fails.
     */
    private Bitmap appIconBitmap;

    private RoundedImageView iconImage;
    private TextView nameText;
    private ImageView crownImage;

    private TextView allRankText;

    private TextView rankSevenText;
    private TextView rankSevenTimeText;
    private TextView rankGoText;
    private TextView rankGoTimeText;


    /**
     * Bottom share panel, hidden until the share icon is tapped.
     */
    private RelativeLayout shareNewLayout;
    private TextView studyTimeText;
    private TextView studyClassText;
    private LinearLayout shareToWechatFriend,shareToWechatCircle,savePicLayout,shareToPoster;
    private TextView shareToWechatCancel;
    private ImageView headImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set when the base class's onCreate
        // runs.
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_report);
        // The listener is registered before initUserInfo sends the report request, so the reply
        // can reach loadSuccess. findViews must also come first, because initUserInfo and the
        // reply both write into the view fields.
        viewModel.setUiListener(this);
        findViews();
        initUserInfo();
        setListeners();
        // inviteUrl must be set before loadQrCode, whose background task reads it; for user id 42
        // the link is the H5 host followed by /#/invitePage?inviteId=42.
        inviteUrl = baseUrl+"/#/invitePage?inviteId="+UserStore.getInstance().getUserId();
        loadQrCode();
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void findViews() {
        backImage = findViewById(R.id.iv_studay_report_back);
        questionImage = findViewById(R.id.iv_studay_report_question);
        timeText = findViewById(R.id.tv_studay_report_time);
        todayHourText = findViewById(R.id.tv_studay_report_today_hour);
        todayMinuteText = findViewById(R.id.tv_studay_report_today_minu);
        weekHourText = findViewById(R.id.tv_studay_report_week_hour);
        weekMinuteText = findViewById(R.id.tv_studay_report_week_minu);
        lineChart = findViewById(R.id.line_chart);
        monthText = findViewById(R.id.tv_studay_report_mouth);
        totalHourText = findViewById(R.id.tv_studay_report_total_studay_hour);
        totalMinuteText = findViewById(R.id.tv_studay_report_total_studay_minu);
        passText = findViewById(R.id.tv_studay_report_pass);
        totalClassText = findViewById(R.id.tv_studay_report_total_class);
        totalGoonText = findViewById(R.id.tv_studay_report_total_goon);
        totalDayText = findViewById(R.id.tv_studay_report_total_day);
        shareImage = findViewById(R.id.iv_studay_report_share);
        reportContentLayout = findViewById(R.id.ll_report_content);
        shareBgLayout = findViewById(R.id.ll_share_bg);
        rootView = findViewById(R.id.root_view);
        codeImage = findViewById(R.id.iv_code);
        shareDesLayout = findViewById(R.id.ll_share_des);
        lineView = findViewById(R.id.line);
        shareLayout = findViewById(R.id.ll_share);
        titleLayout = findViewById(R.id.ll_title);
        iconImage = findViewById(R.id.iv_icon);
        nameText = findViewById(R.id.tv_name);
        crownImage = findViewById(R.id.iv_crown);
        allRankText = findViewById(R.id.tv_report_all_rank);
        rankSevenText = findViewById(R.id.tv_report_rank_seven);
        rankSevenTimeText = findViewById(R.id.tv_report_rank_seven_time);
        rankGoText = findViewById(R.id.tv_report_rank_go);
        rankGoTimeText = findViewById(R.id.tv_report_rank_go_time);
        shareNewLayout = findViewById(R.id.ll_share_new);
        totalDayExText = findViewById(R.id.tv_studay_report_total_day_ex);
        studyTimeText = findViewById(R.id.tv_studay_time);
        studyClassText = findViewById(R.id.tv_studay_class);
        shareToWechatFriend = findViewById(R.id.share_to_wechat_friend);
        shareToWechatCircle = findViewById(R.id.share_to_wechat_circle);
        savePicLayout = findViewById(R.id.linear_savepic);
        shareToPoster = findViewById(R.id.share_to_poster);
        shareToWechatCancel = findViewById(R.id.share_to_wechat_cancel);
        headImage = findViewById(R.id.iv_head_ress);
        // The poster option is always hidden on this screen.
        shareToPoster.setVisibility(View.GONE);

        ImageView vipIm = (ImageView) findViewById(R.id.iv_vip);
        // The VIP badge shows only when KeyboardUtils.isVip reports true.
        if(KeyboardUtils.isVip(this)){
            vipIm.setVisibility(View.VISIBLE);
        }else{
            vipIm.setVisibility(View.GONE);
        }

        String headUrl = SettingsUtils.getHeadRessUrl(this);
        // TextUtils.isEmpty treats null and "" alike, so a missing head image URL hides the view
        // instead of loading anything.
        if (TextUtils.isEmpty(headUrl)) {
            headImage.setVisibility(View.GONE);
        } else {
            headImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImageIntoTarget(this, headUrl, headImage);
        }
    }

    private void setListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share icon only opens the panel; each option inside it does its own work and
                // then hides the panel again.
                shareNewLayout.setVisibility(View.VISIBLE);
            }
        });
        questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionPopup questionPopup = new QuestionPopup(StudyReportActivity.this);
                questionPopup.show(R.layout.activity_study_report);
            }
        });

        shareToWechatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeChat(1);
                shareNewLayout.setVisibility(View.GONE);
            }
        });

        shareToWechatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeChat(2);
                shareNewLayout.setVisibility(View.GONE);
            }
        });

        savePicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存图片
                Bitmap bitmap = captureShareBitmap();
                // When the capture gives no bitmap, the panel stays open after the toast so the
                // user can try again.
                if (bitmap != null) {
                    saveBitmapToGallery(StudyReportActivity.this, bitmap);
                    shareNewLayout.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToast("保存图片失败，请重试");
                }
            }
        });

        shareToWechatCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNewLayout.setVisibility(View.GONE);
            }
        });

        allRankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openStudyRanking(StudyReportActivity.this);
            }
        });

    }

    /**
     * Loads the app icon as a 70x70 bitmap synchronously through Glide, then builds a 430x430 QR
     * code of inviteUrl on an RxJava io thread and sets it on codeImage on the main thread. If the
     * icon load fails, the exception is swallowed and appIconBitmap stays null, but the QR code is
     * still built.
     */
    private void loadQrCode() {
        try {
            appIconBitmap = (Bitmap) Glide.with(this).load(Integer.valueOf(R.mipmap.app_icon)).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(70, 70).get();
        } catch (Exception e) {
        }
        // Build the invite QR code off the main thread, then show it
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap codeBitmap = QrCodeUtils.createQrCode(inviteUrl, 430, 430);
                emitter.onNext(codeBitmap);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        codeImage.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Clicks are handled by the per-view listeners set in setListeners; this interface method does
     * nothing.
     */
    @Override
    public void onClick(View view) {

    }

    private void initUserInfo() {
        // The report arrives later, in loadSuccess with tag 95; the rest of this method fills only
        // the user fields already known on the device.
        viewModel.getStudayReport20(ECApplication.getInstance().getToken());
        // Concatenating with "" turns a null nickname into the text "null" instead of throwing.
        nameText.setText("" + UserStore.getInstance().getNickname());

        int isVip = SettingsUtils.getVipLevel(this);
        ImageLoader2.loadUserLogo(this,
                "" + UserStore.getInstance().getLoginBean().getMemberEntity().getHeadimage(),
                iconImage);
        // Level 0 hides the crown; any other level, negative values included, shows it.
        if (isVip == 0) {
            crownImage.setVisibility(View.GONE);
        } else {
            crownImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders shareBgLayout into a new bitmap and then drops the view's drawing cache, so the
     * shared or saved image is whatever that layout shows at the moment of the tap.
     */
    private Bitmap captureShareBitmap() {
        Bitmap mBitmap = createViewBitmap(shareBgLayout);
        shareBgLayout.destroyDrawingCache();
        return mBitmap;
    }

    /**
     * Draws the view at its current size onto a white ARGB_8888 canvas, so transparent parts of
     * the layout come out white. The view must already be laid out, because a width or height of 0
     * makes Bitmap.createBitmap throw. A 1080x1920 view needs 1080*1920*4 = 8,294,400 bytes.
     */
    private Bitmap createViewBitmap(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        v.layout(0, 0, width, height);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * 保存Bitmap到本地相册
     */
    public void saveBitmapToGallery(Context context, Bitmap bitmap) {
        //文件夹名称
        String folderName = "知识脱口秀";
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), folderName);
        // mkdir creates only the last folder level, which is enough because the parent is the
        // external storage root. Its result is ignored, so a failed creation shows up as
        // FileNotFoundException when the file is opened.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp names each file, for example 12345.jpg, so repeated saves do not
        // overwrite each other unless two fall in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. Any write failure shows a toast and returns
            // before the gallery steps.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast("保存图片失败，请重试");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("保存图片失败，请重试");
            return;
        }
        //把文件插入到系统图库
        ContentValues values = new ContentValues();
        // This is reached only when the write above succeeded.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // After Android 10 the gallery takes the file's contents, not its path (as StorageUtils does).
        if (android.os.Build.VERSION.SDK_INT > 29) {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                // A missing file at this point is only logged; the scan broadcast and the success
                // dialog still follow.
                e.printStackTrace();
            }
        } else {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        //保存图片后发送广播通知更新数据库
        Uri uri = Uri.parse("file://" + appDir);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        showSaveSuccessDialog();
    }

    /**
     * Information-only dialog; its button just closes it.
     */
    private void showSaveSuccessDialog() {
        AlertDialog.Builder successDialogBuilder = new AlertDialog.Builder(this)
                .setMessage("图片已保存")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        successDialogBuilder.create().show();
    }

    @Override
    public void loadSuccess(int tag, Object object) {
        // Tag 95 is the reply to the request made in initUserInfo. Other tags and payloads that
        // are not a StudyTimeBean are ignored.
        if (tag == 95) {
            if (object instanceof StudyTimeBean) {
                StudyTimeBean bean = (StudyTimeBean) object;
                if (bean.getErrCode() == 0) {
                    // Each date is paired with the value at the same index of getTArr, so that
                    // list must be at least as long as getDateArr. Points are appended to
                    // chartItems, and the whole list is passed to the chart.
                    for (int i = 0; i < bean.getDateArr().size(); i++) {
                        ChartItem chartItem = new ChartItem();
                        chartItem.setDate(bean.getDateArr().get(i));
                        chartItem.setValue(bean.getTArr().get(i));
                        chartItems.add(chartItem);
                    }
                    lineChart.setData(chartItems);
                    timeText.setText("- " + bean.getTodayDate() + " -");
                    // Hours are the floored quotient by 60 and minutes the remainder, so 135
                    // splits into 2 hours and a remainder of 15. The week and total times use the
                    // same split.
                    todayHourText.setText("" + (int) Math.floor(bean.getTodayTime() / 60));
                    todayMinuteText.setText("" + bean.getTodayTime() % 60);
                    weekHourText.setText("" + ((int) Math.floor(bean.getTotalWeekTime() / 60)));
                    weekMinuteText.setText("" + bean.getTotalWeekTime() % 60);
                    totalHourText.setText("" + (int) Math.floor(bean.getTotalTime() / 60));
                    totalMinuteText.setText("" + bean.getTotalTime() % 60);
                    passText.setText("行动力超过了" + bean.getExecution() + "%的用户");
                    totalClassText.setText("" + bean.getTotalClassHour());
                    totalGoonText.setText("" + bean.getStudyDays());
                    totalDayText.setText("您已经在知识脱口秀学习" + bean.getRegisterDays() + "天");
                    totalDayExText.setText("您已经在知识脱口秀学习" + bean.getRegisterDays() + "天");
                    // The share layout shows today's raw value and the class count without the
                    // hour split.
                    studyTimeText.setText("" + bean.getTodayTime());
                    studyClassText.setText("" + bean.getTotalClassHour());
                    StudyTimeBean.RankingBean rankingBean = bean.getRanking();
                    // A ranking of 0 means not ranked and shows 未上榜. Any other value sits inside
                    // an outer big tag, so Html.fromHtml renders the number larger than the 第 and
                    // 名 around it; the study-days rank below follows the same rule.
                    if (rankingBean.getRankingByWeek() == 0) {
                        rankSevenText.setText("未上榜");
                    } else {
                        String text = "第 <font> <big> <big> </big>" + rankingBean.getRankingByWeek() + " </big> </font> 名";
                        rankSevenText.setText(Html.fromHtml(text));
                    }
                    if (rankingBean.getRankingByStudyDays() == 0) {
                        rankGoText.setText("未上榜");
                    } else {
                        String text = "第 <font> <big> <big> </big>" + rankingBean.getRankingByStudyDays() + " </big> </font> 名";
                        rankGoText.setText(Html.fromHtml(text));
                    }
                    String weekTime = DateUtils.formatDuration(rankingBean.getWeekTime());
                    rankSevenTimeText.setText(weekTime);
                    rankGoTimeText.setText("连续学习" + rankingBean.getStudyDays() + "天");

                } else {
                    // A non-zero error code shows the server's message and leaves the fields
                    // unchanged.
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        }
    }

    /**
     * Failures of the report request are not reported to the user on this screen.
     */
    @Override
    public void loadFailure(int tag, String errorMessage) {
    }

    /**
     * shareType 1 sends to a chat session; any other value, including the 2 used by the circle
     * button, posts to the timeline. The image is captured when this is called, and the request
     * goes out through the WeChat API object held by SplashActivity.
     */
    private void shareToWeChat(int shareType) {
        WXImageObject imgObj = new WXImageObject(captureShareBitmap());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (shareType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        SplashActivity.getInstance().getWxApi().sendReq(req);
    }

    /**
     * Gives each request a unique transaction id: "img" becomes "img" followed by the current
     * millisecond count, for example img12345, and null gives the bare count.
     */
    private String buildTransaction(String imgStr) {
        return (imgStr == null) ? String.valueOf(System.currentTimeMillis()) : imgStr + System.currentTimeMillis();
    }

}
