/*
 * Runs a chapter's homework quiz as a paged screen. On start it reads the chapter, course and
 * status extras from the intent and asks the view model to load the homework; loadSuccess with
 * request code 1002 parses the JSON question list into one page per question plus a final results
 * page. The pager swipe listener, the previous and next buttons and a question-list popup all keep
 * the 1-based currentPosition, the title and the bottom button label in step with the pager. On
 * the last question, when the task is not yet submitted, the next button blocks submission until
 * every question has an answer and then sends the answers through saveAnswer. A 1004 success
 * switches taskStatus to 2, updates every question page and shows reward and wrong-question
 * prompts. The results page offers a redo, which reloads the task, and sharing, either through a
 * poster screen or as a bitmap of the share layout sent to WeChat or saved to storage.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.DoTaskBean;
import com.gardario.haofangfa.talkshow.bean.EventBusTaskSelectBean;
import com.gardario.haofangfa.talkshow.bean.IntegralWardSimpleBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.bean.UpTaskBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.ButtonEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.ConfirmPopup;
import com.gardario.haofangfa.talkshow.popuwindow.DownloadPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.TaskSelectPop;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.DateUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ProgressHelper;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.fragment.TaskLineSelectCompleteFragment;
import com.gardario.haofangfa.talkshow.view.fragment.TaskLineSelectFragment;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 选择题class
 */
public class TaskLineSelectActivity extends BaseActivity<TaskViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {
    private TextView lastTopicView, nextTopicView;
    private ViewPager viewPager;
    private StatusLayoutManager statusManager;
    private TextView repeatView;
    private TextView shareView;
    private ImageView listView;
    private ImageView backView;
    private TextView titleView;
    private LinearLayout topicLayout, completeLayout;
    /**
     * When filled by loadSuccess, holds one TaskLineSelectFragment per question followed by a
     * single TaskLineSelectCompleteFragment. The pager adapter reads this list directly, and the
     * loops that update pages cast every element except the last one to TaskLineSelectFragment.
     */
    private List<Fragment> fragments;
    private List<QuestionTaskBean> questions;
    /**
     * Each of these three ids stays at -1 when the intent lacks the matching extra; an access of
     * -1 triggers the buy-course dialog in initData.
     */
    private int chapterId = -1;
    private int courseId2 = -1;
    private int access = -1;
    /**
     * 1-based page number: values 1..questions.size() are questions and questions.size()+1 is the
     * results page, so the pager index is always currentPosition - 1.
     */
    private int currentPosition = 1;
    private TaskPagerAdapter pagerAdapter;
    private TaskSelectPop topicListPopup;
    /**
     * Static, so the value is shared by every instance and outlives the activity. The code treats
     * 2 as the submitted state: the last button reads as a results link, submission is skipped,
     * and the results page can be reached.
     */
    public static int taskStatus = 3;
    /**
     * Passed as is, together with the answer JSON, to saveAnswer.
     */
    private Map<Integer, File> answerFiles = new HashMap();
    /**
     * Recomputed from scratch by countAnswers from each question's questionIsTrue value.
     */
    private int rightCount = 0, errorCount = 0;
    private LinearLayout rootLayout;
    private TextView shareTalkView;
    private ProgressHelper soundHelper;
    private boolean flag = false;
    private ScrollView shareScrollView;
    private LinearLayout shareBgLayout;
    private String shareUrl, grade;
    private RoundedImageView logoImage;
    private TextView phoneView;
    private TextView contentView;
    private ImageView qrImage;
    private TextView resultView;
    private String baseUrl = ApiUrls.h5HostUrl;
    private String chapterName;
    private Bitmap qrBitmap;
    /**
     * Course id of the loaded homework. A value of 1000 selects the invite share link and the VIP
     * check before submission.
     */
    private Integer courseId;

    // 底部弹窗
    private LinearLayout wechatFriendLayout, wechatCircleLayout, savePicLayout;
    private TextView cancelView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersion bar is set up here directly, with the flag set before the base class
        // onCreate runs.
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_select);
        // Registered before any data loads so that setCurrentPosition can receive events; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        // Order matters: initData reads chapterId, which loadData sends, and initListeners
        // attaches this activity as the view model's listener before loadData starts the request
        // whose result arrives in loadSuccess.
        initData();
        initListeners();// 注册监听器
        loadData();
        // Used only after a successful submission, to play the completion sound.
        soundHelper = ProgressHelper.getInstance(TaskLineSelectActivity.this);

    }

    /**
     * Must run before initData, which writes to phoneView, logoImage and shareTalkView.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.root_view);
        viewPager = findViewById(R.id.viewpage);
        lastTopicView = findViewById(R.id.tv_task_last_topic);
        nextTopicView = findViewById(R.id.tv_task_next_topic);
        topicLayout = findViewById(R.id.ll_task_topic);
        completeLayout = findViewById(R.id.ll_task_complete);
        repeatView = findViewById(R.id.tv_task_repret);
        shareView = findViewById(R.id.tv_task_share);
        shareBgLayout = findViewById(R.id.ll_task_share_bg);
        shareScrollView = findViewById(R.id.sl_task_share);
        logoImage = findViewById(R.id.iv_logo);
        phoneView = findViewById(R.id.tv_phone);
        contentView = findViewById(R.id.tv_content);
        qrImage = findViewById(R.id.iv_qr);

        wechatFriendLayout = findViewById(R.id.share_to_wechat_friend);
        wechatCircleLayout = findViewById(R.id.share_to_wechat_circle);
        savePicLayout = findViewById(R.id.linear_savepic);
        cancelView = findViewById(R.id.share_to_wechat_cancel);

        backView = findViewById(R.id.iv_task_back);
        titleView = findViewById(R.id.tv_task_title);
        listView = findViewById(R.id.iv_task_list);
        resultView = findViewById(R.id.tv_result);
        shareTalkView = findViewById(R.id.tv_share_talk);
    }

    private void initData() {
        access = getIntent().getIntExtra("access", -1);
        chapterId = getIntent().getIntExtra("chapterId", -1);
        courseId2 = getIntent().getIntExtra("courseId", -1);
        // Overwrites the static status with this launch's value, defaulting to 3.
        taskStatus = getIntent().getIntExtra("status", 3);


        PhoneLoginBean userBean = UserStore.getInstance().getLoginBean();
        if (userBean != null && userBean.getMemberEntity() != null && !TextUtils.isEmpty(userBean.getMemberEntity().getTelephone())) {
            String phoneNo = userBean.getMemberEntity().getTelephone();
            // Masks the middle four digits of an 11-digit number, for example 12345678901 becomes
            // 123****8901; input that does not contain this digit pattern is shown unchanged.
            String phoneNoe3and4 = phoneNo.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneView.setText(phoneNoe3and4);


            // Prefers the member's own head image and falls back to the WeChat head image when it
            // is empty.
            if (!TextUtils.isEmpty(userBean.getMemberEntity().getHeadimage())) {
                ImageLoader2.loadImage(this, userBean.getMemberEntity().getHeadimage(), logoImage);
            } else {
                ImageLoader2.loadImage(this, userBean.getMemberEntity().getWxheadimage(), logoImage);
            }

            if (userBean.getMemberEntity().getCreatetime() != null) {
                // 以天为单位（86400000 毫秒）计算注册至今的时长
                long timeSpanByNow = DateUtils.getTimeSpanByNow(DateUtils.parseTime(userBean.getMemberEntity().getCreatetime()), 86400000);
                LogUtils2.d("timeSpanByNow  = " + timeSpanByNow);
                // The caption is built as HTML so that the font tag can colour one phrase; the day
                // count comes from the span computed above.
                shareTalkView.setText(Html.fromHtml("我已在知识脱口秀与<font color='#f95119'>林晓老师</font> <br>学习" + timeSpanByNow + "天，你也来加入吧！"));
            } else {
                shareTalkView.setText(Html.fromHtml("我已在知识脱口秀与<font color='#f95119'>林晓老师</font> <br>学习，你也来加入吧！"));
            }
        }

        // Only shows a notice; loading still goes ahead afterwards.
        if (access == -1) {
            showBuyCourseDialog();
        }
    }

    private void initListeners() {
        viewModel.setUiListener(this);
        listView.setOnClickListener(this);
        backView.setOnClickListener(this);
        lastTopicView.setOnClickListener(this);
        nextTopicView.setOnClickListener(this);
        repeatView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        wechatFriendLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        savePicLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The previous-question button is greyed out only on the first page.
                if (position > 0) {
                    lastTopicView.setBackground(getResources().getDrawable(R.mipmap.task_pre_topic));
                } else {
                    lastTopicView.setBackground(getResources().getDrawable(R.mipmap.task_pre_no_topic));
                }

                // Converts the pager's 0-based index into the 1-based currentPosition.
                currentPosition = position + 1;

                // On the last question the button leads to submission, or to the results when
                // status is 2.
                if (currentPosition == questions.size()) {
                    if (taskStatus == 2) {
                        nextTopicView.setText("查看答题结果");
                    } else {
                        nextTopicView.setText("提交作业");
                    }
                } else {
                    nextTopicView.setText("下一题");
                }

                // Past the last question the title shows the results caption and the right icon
                // becomes the sound toggle, reflecting the application-wide notice flag.
                if (currentPosition > questions.size()) {
                    titleView.setText("作业成绩");
                    if (ECApplication.getInstance().isShowNotice()) {
                        listView.setImageResource(R.mipmap.task_sound_yes);
                    } else {
                        listView.setImageResource(R.mipmap.task_sound_no);
                    }
                } else {
                    listView.setImageResource(R.mipmap.task_list);
                    titleView.setText(currentPosition + "/" + questions.size());
                }

                if (currentPosition > questions.size()) {
                    topicLayout.setVisibility(View.GONE);
                    completeLayout.setVisibility(View.VISIBLE);
                } else {
                    topicLayout.setVisibility(View.VISIBLE);
                    completeLayout.setVisibility(View.GONE);
                }


                // 未提交时不能滑到成绩页，退回最后一题
                if (currentPosition == questions.size() + 1 && taskStatus != 2) {
                    // Example with 5 questions: swiping to index 5 gives currentPosition 6; if the
                    // task is not submitted, the pager is sent back to index 4.
                    viewPager.setCurrentItem(position - 1);
                    return;
                } else {
                    viewPager.setCurrentItem(position);
                }

                // Pushes the current taskStatus into every question page after each page change.
                refreshTaskStates();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The lists are created here, before the request starts, so the load callback always has lists
     * to fill. The loading layout stays until loadSuccess swaps it out.
     */
    private void loadData() {
        questions = new ArrayList<>();
        fragments = new ArrayList<>();
        statusManager = StatusLayoutHelper.create(this.rootLayout, this, this);
        statusManager.showLoadingLayout();
        viewModel.loadDoTask(chapterId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_task_back:
                // The results page is detected by its title text; back from there returns to the
                // first question instead of closing the activity.
                if (titleView.getText().equals("作业成绩")) {
                    viewPager.setCurrentItem(0);
                } else {
                    finish();
                }
                break;
            case R.id.iv_task_list:
                // 成绩页上切换提示音开关，否则弹出题目列表
                if (currentPosition > questions.size()) {
                    // Flips the application-wide notice flag, which also decides whether a sound
                    // plays after a successful submission.
                    if (ECApplication.getInstance().isShowNotice()) {
                        ECApplication.getInstance().setShowNotice(false);
                        listView.setImageResource(R.mipmap.task_sound_no);
                    } else {
                        listView.setImageResource(R.mipmap.task_sound_yes);
                        ECApplication.getInstance().setShowNotice(true);
                    }
                } else {
                    // The popup receives the question list, the current position and the status;
                    // its callback reports a 0-based page index.
                    topicListPopup = new TaskSelectPop(TaskLineSelectActivity.this, questions, currentPosition, taskStatus,
                            new TaskSelectPop.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    viewPager.setCurrentItem(position);
                                    titleView.setText((position + 1) + "/" + questions.size());
                                    topicListPopup.dismiss();
                                    // Because the index is 0-based, size - 1 is the last question.
                                    if (position == questions.size() - 1) {
                                        if (taskStatus == 2) {
                                            nextTopicView.setText("查看答题结果");
                                        } else {
                                            nextTopicView.setText("提交作业");
                                        }
                                    } else {
                                        nextTopicView.setText("下一题");
                                        currentPosition = position + 1;
                                    }

                                    refreshTaskStates();
                                }
                            });

                    topicListPopup.show(R.layout.activity_task_select);
                }
                break;
            case R.id.tv_task_last_topic:
                // Going back from the results page restores the submit label; from a question the
                // label returns to next.
                if (currentPosition <= questions.size()) {
                    nextTopicView.setText("下一题");
                } else {
                    nextTopicView.setText("提交作业");
                }

                // At the first question nothing moves; otherwise, for example, currentPosition 3
                // becomes 2 and the pager shows index 1.
                if (currentPosition <= 1) {
                    lastTopicView.setBackground(getResources().getDrawable(R.mipmap.task_pre_no_topic));
                    ToastUtils.show("当前已经是第一题");
                } else {
                    currentPosition--;
                    titleView.setText(currentPosition + "/" + questions.size());
                    viewPager.setCurrentItem(currentPosition - 1);
                }
                break;
            case R.id.tv_task_next_topic:// 下一题
                // The label is set for the page about to be shown: with 5 questions and
                // currentPosition 4, the next page is the last one, so it reads submit, or results
                // when status is 2.
                lastTopicView.setBackground(getResources().getDrawable(R.mipmap.task_pre_topic));
                if (currentPosition == questions.size() - 1) {
                    if (taskStatus == 2) {
                        nextTopicView.setText("查看答题结果");
                    } else {
                        nextTopicView.setText("提交作业");
                    }
                } else {
                    nextTopicView.setText("下一题");
                }
                // Submission is attempted only from the last question and only while the task is
                // not yet submitted.
                if (currentPosition == questions.size() && taskStatus != 2) {
                    // For course 1000, non-VIP users get a prompt linking to membership, and the
                    // click stops here.
                    if (!KeyboardUtils.isVip(TaskLineSelectActivity.this) && (courseId == 1000)) {
                        new ConfirmPopup(this, "做作业权益仅对知识脱口秀VIP开放~", 3, new ConfirmPopup.OnTipClickListener() {
                            @Override
                            public void onTipClick(int index) {
                                Navigator.openTalkMemberOpening(TaskLineSelectActivity.this);
                            }
                        }).show(R.layout.activity_task_select);
                        return;
                    }
                    // questionIsTrue 2 counts as right and 1 as wrong; any other value counts as
                    // unanswered. With 5 questions, 3 right and 1 wrong gives 4 < 5, so submission
                    // is blocked.
                    countAnswers();

                    LogUtils2.d(" rightNum + errorNum = " + (rightCount + errorCount));


                    if (rightCount + errorCount < questions.size()) {
                        new ConfirmPopup(this, "只有把所有题目做完才可以提交，\n您当前还有其他题目没做~", 1,
                                new ConfirmPopup.OnTipClickListener() {
                                    @Override
                                    public void onTipClick(int index) {
                                        nextTopicView.setText("提交作业");
                                    }
                                }).show(R.layout.activity_task_select);

                        return;
                    }

                    // Answers are sent as a JSON array of the per-question beans; the server
                    // result comes back through loadSuccess with code 1004. An empty list is not
                    // sent.
                    UpTaskBean data = buildUpTaskBean();
                    if (data != null && data.getTaskBeans().size() > 0) {
                        viewModel.saveAnswer(courseId2, chapterId, 2, new Gson().toJson(data.getTaskBeans()), answerFiles, "");
                    }
                }
                // Leaving the last question swaps the bottom bar from navigation to the results
                // actions.
                if (currentPosition > questions.size() - 1) {
                    topicLayout.setVisibility(View.GONE);
                    completeLayout.setVisibility(View.VISIBLE);
                }

                // Advances; past the last question the title and right icon switch to results
                // mode, as in onPageSelected.
                currentPosition++;
                if (currentPosition > questions.size()) {
                    titleView.setText("作业成绩");
                    if (ECApplication.getInstance().isShowNotice()) {
                        listView.setImageResource(R.mipmap.task_sound_yes);
                    } else {
                        listView.setImageResource(R.mipmap.task_sound_no);
                    }
                } else {
                    listView.setImageResource(R.mipmap.task_list);
                    titleView.setText(currentPosition + "/" + questions.size());
                }
                viewPager.setCurrentItem(currentPosition - 1);
                break;
            case R.id.tv_task_repret: // 重做
                // Redo runs only after the user confirms it in the popup.
                new ConfirmPopup(TaskLineSelectActivity.this, "再来一次会将已经作答的结果清除哦，确认再做一次吗？", 2,
                        new ConfirmPopup.OnTipClickListener() {
                            @Override
                            public void onTipClick(int index) {
                                try {
                                    // Clears local questions and pages, resets status to 3 and
                                    // requests a fresh copy of the task through loadReDoTask; the
                                    // bottom bar and counters are reset to the first-question
                                    // state.
                                    questions.clear();
                                    fragments.clear();
                                    taskStatus = 3;
                                    viewModel.loadReDoTask(chapterId);
                                    topicLayout.setVisibility(View.VISIBLE);
                                    completeLayout.setVisibility(View.GONE);
                                    nextTopicView.setText("下一题");
                                    lastTopicView.setText("上一题");
                                    lastTopicView.setBackground(getResources().getDrawable(R.mipmap.task_pre_no_topic));
                                    listView.setImageResource(R.mipmap.task_list);
                                    currentPosition = 1;
                                    titleView.setText(currentPosition + "/" + questions.size());
                                    viewPager.setCurrentItem(currentPosition);
                                    rightCount = 0;
                                    errorCount = 0;

                                    // Because getItemPosition returns POSITION_NONE, this makes
                                    // the pager drop the pages it currently holds.
                                    if (pagerAdapter != null) {
                                        pagerAdapter.notifyDataSetChanged();
                                    }

                                    // The same event, with index 2, is posted after a successful
                                    // submission.
                                    ButtonEvent event = new ButtonEvent();
                                    event.setIndex(2);
                                    EventBus.getDefault().post(event);


                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }).show(R.layout.activity_task_select);
                break;
            case R.id.tv_task_share:// 分享
                // The grade comes from right / total: all right gives A+, at least 0.8 gives A,
                // anything else gives B. For example, 8 of 10 is A and 7 of 10 is B.
                countAnswers();
                float percent = (float) rightCount / (float) questions.size();
                if (percent == 1) {
                    grade = "A+";
                } else if (percent >= 0.8) {
                    grade = "A";
                } else {
                    grade = "B";
                }

                String title;
                // Removes the bracketed edition tag from the chapter name before wrapping the name
                // in title marks.
                if (chapterName.contains("【部编版】")) {
                    title = "《" + chapterName.replace("【部编版】", "") + "》";
                } else {
                    title = "《" + chapterName + "》";
                }

                contentView.setText(title);

                resultView.setText(grade);


                // Hides the in-page share panel; the poster screen receives the grade, the title
                // and the share link instead.
                shareScrollView.setVisibility(View.GONE);

                Navigator.openSharePosterTask(TaskLineSelectActivity.this, grade, title, shareUrl);
                break;
            case R.id.share_to_wechat_friend:// 微信好友
                // Type 1 sends to a single chat; type 2 sends to the timeline.
                shareToWechat(1);
                shareScrollView.setVisibility(View.GONE);
                break;
            case R.id.share_to_wechat_circle:// 微信朋友圈
                shareToWechat(2);
                shareScrollView.setVisibility(View.GONE);
                break;
            case R.id.share_to_wechat_cancel:// 取消
                shareScrollView.setVisibility(View.GONE);
                break;
            case R.id.linear_savepic:// 保存本地
                // Captures the share layout as it is currently drawn; a null bitmap shows a
                // failure toast instead of saving.
                Bitmap bitmap = captureShareBitmap();
                if (bitmap != null) {
                    StorageUtils.saveImageWithPermission(TaskLineSelectActivity.this, "", bitmap);
                } else {
                    ToastUtils.show("保存图片失败，请重试");
                }
                shareScrollView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Draws shareBgLayout into a new bitmap and then clears the view's drawing cache.
     */
    private Bitmap captureShareBitmap() {
        Bitmap bitmap = createViewBitmap(shareBgLayout);
        shareBgLayout.destroyDrawingCache();
        return bitmap;
    }

    //把一个view转换为bitmap
    private Bitmap createViewBitmap(View v) {
        // Uses the view's current laid-out size; Bitmap.createBitmap throws
        // IllegalArgumentException if the width or height is 0.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // White is painted first so that transparent areas of the view come out white in the image
        // rather than transparent.
        c.drawColor(Color.WHITE);
        // Places the view at the origin so that draw renders it from the bitmap's top-left corner.
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * 分享到微信
     */
    private void shareToWechat(int shareType) {
        // Wraps the share-layout bitmap in an image message and tags the request with "img" plus
        // the clock. The scene is chosen from shareType, and the request is sent through the
        // WeChat API object held by SplashActivity.
        Bitmap shareBmp = captureShareBitmap();
        if (shareBmp != null) {
            WXImageObject imageObject = new WXImageObject(shareBmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            msg.title = "知识脱口秀";
            msg.description = "知识脱口秀，快来和我一起学习吧";

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("img");
            req.message = msg;
            if (shareType == 1) {// 好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {// 朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            SplashActivity.getInstance().getWxApi().sendReq(req);
        }
    }

    /*统计正确题数和错误题数*/
    private void countAnswers() {
        // Resets both counters before counting, so repeated calls do not add up.
        rightCount = 0;
        errorCount = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionIsTrue() == 2) {
                rightCount = rightCount + 1;
            } else if (questions.get(i).getQuestionIsTrue() == 1) {
                errorCount = errorCount + 1;
            }
        }
    }

    private String buildTransactionId(final String type) {
        // Prefixes the current millisecond time with the type when one is given, for example "img"
        // followed by the clock value.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 提示购买课程后才能做作业的弹窗
     */
    public void showBuyCourseDialog() {
        // Only informs the user: the confirm button does nothing and the activity stays open.
        new AlertDialog.Builder(this).setMessage("购买课程后才能做作业哦").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * 创建请求提交的class数据
     */
    private UpTaskBean buildUpTaskBean() {
        // Copies each question's answer fields into a submission bean. Rewrite and audit flags are
        // copied only for shortAnswer questions, and the file URL only when it is non-empty. An
        // empty or null question list yields an empty task list.
        UpTaskBean upTaskBean = new UpTaskBean();
        List<UpTaskBean.TaskBean> tasks = new ArrayList<>();
        if (questions != null && questions.size() > 0) {
            for (QuestionTaskBean bean : questions) {
                UpTaskBean.TaskBean taskBean = new UpTaskBean.TaskBean();
                taskBean.setAnswer(bean.getAnswer());
                taskBean.setId(bean.getId());
                taskBean.setName(bean.getName());
                taskBean.setOption(bean.getOption());
                taskBean.setType(bean.getType());
                taskBean.setValue(bean.getValue());
                if (bean.getType().equals("shortAnswer")) {
                    taskBean.setRewrite(bean.isRewrite());
                    taskBean.setAudit(bean.isAudit());
                }
                if (!TextUtils.isEmpty(bean.getFileUrl())) {
                    taskBean.setFileUrl(bean.getFileUrl());
                }
                tasks.add(taskBean);
            }
        }
        upTaskBean.setTaskBeans(tasks);
        return upTaskBean;
    }

    @Override
    public void loadSuccess(int requestCode, Object data) {
        // The success layout is shown first for every request code; the 1002 branch may then
        // replace it with the error or empty layout.
        statusManager.showSuccessLayout();
        if (requestCode == 1002) {// 获取课程布置的作业
            if (data != null) {
                DoTaskBean bean = (DoTaskBean) data;
                if (bean != null && bean.getErrCode() == 0 && bean.getCourseWork() != null) {
                    chapterName = bean.getCourseWork().getChapterName();
                    String json = bean.getCourseWork().getData();

                    courseId = bean.getCourseWork().getCourseId();
                    // Course 1000 shares an invite page; any other course shares its detail page.
                    // For example, course 42 gives .../#/courseDetail?inviteId=<user
                    // id>&id=42&courseType=1.
                    if (bean.getCourseWork().getCourseId() == 1000) {
                        shareUrl = baseUrl + "/#/invitePage?inviteId=" + UserStore.getInstance().getUserId();
                    } else {
                        shareUrl = baseUrl + "/#/courseDetail?inviteId=" +
                                UserStore.getInstance().getUserId() + "&id=" +
                                bean.getCourseWork().getCourseId() +
                                "&courseType=1";
                    }

                    // The QR image is updated only when a bitmap already exists.
                    if (qrBitmap != null) {
                        qrImage.setImageBitmap(qrBitmap);
                    }


                    if (json != null) {
                        try {
                            Gson gson = new Gson();
                            // The TypeToken carries the generic element type so that Gson builds
                            // QuestionTaskBean objects rather than maps.
                            List<QuestionTaskBean> questionTaskBeans = gson.fromJson(json,
                                    new TypeToken<List<QuestionTaskBean>>() {
                                    }.getType());
                            // Clears before adding, so a repeated load replaces the questions
                            // instead of appending.
                            questions.clear();
                            questions.addAll(questionTaskBeans);
                            titleView.setText(Integer.toString(currentPosition) + "/" + Integer.toString(questions.size()));

                            // One question page per entry, then the results page last; this order
                            // is what the adapter, onPageSelected and the update loops rely on.
                            for (int i = 0; i < questions.size(); i++) {
                                fragments.add(new TaskLineSelectFragment(questions.get(i), taskStatus, courseId));
                            }
                            fragments.add(new TaskLineSelectCompleteFragment(questions));
                            pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager());
                            // The limit equals the total page count, so the pager keeps every page
                            // attached and state updates reach all of them.
                            viewPager.setOffscreenPageLimit(fragments.size());

                            viewPager.setAdapter(pagerAdapter);
                            pagerAdapter.notifyDataSetChanged();
                        } catch (Exception exception) {
                            // Any JSON or page-building failure ends in the error layout.
                            statusManager.showErrorLayout();
                        }
                    } else {
                        statusManager.showEmptyLayout();
                    }
                } else {
                    statusManager.showErrorLayout();
                }
            } else {
                statusManager.showErrorLayout();
            }
        } else if (requestCode == 1004) {// 提交作业
            if (data != null) {
                IntegralWardSimpleBean bean = (IntegralWardSimpleBean) data;
                if (bean.getErrCode() == 0) {
                    // Status is set to 2 before the pager moves, so onPageSelected lets the
                    // results page stay instead of sending it back to the last question.
                    taskStatus = 2;
                    ToastUtils.showSuccess("提交成功");
                    viewPager.setCurrentItem(currentPosition + 1);

                    ButtonEvent event = new ButtonEvent();
                    event.setIndex(2);
                    EventBus.getDefault().post(event);

                    // Stops one short of the end because the last element is the results fragment,
                    // not a TaskLineSelectFragment.
                    for (int i = 0; i < fragments.size() - 1; i++) {
                        ((TaskLineSelectFragment) fragments.get(i)).setTaskState(taskStatus, flag);
                    }


                    // When points were earned, a reward popup is shown first and the
                    // wrong-question prompt follows when it is dismissed; otherwise the prompt
                    // appears at once.
                    if (bean.getScoreNumNew() > 0) {
                        DownloadPopupWindow popup = new DownloadPopupWindow(TaskLineSelectActivity.this, bean.getScoreNumNew(), getResources().getDrawable(R.mipmap.integral_ward_bg_three), 0, new DownloadPopupWindow.IntegralRewardListener() {
                        });
                        popup.show(R.layout.activity_task_select);


                        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                new ConfirmPopup(TaskLineSelectActivity.this, "所有错题已添加至【错题本】", 4, new ConfirmPopup.OnTipClickListener() {
                                    @Override
                                    public void onTipClick(int index) {
                                        Navigator.openWrongQuestion(TaskLineSelectActivity.this);
                                    }
                                }).show(R.layout.activity_task_select);
                            }
                        });

                        // 3 秒后自动关闭积分弹窗
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(3000);
                                    // The sleep runs on a background thread, but the popup must be
                                    // dismissed on the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Skips the dismiss if the user already closed the
                                            // popup within the three seconds.
                                            if (popup != null && popup.isShowing()) {
                                                popup.dismiss();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();


                    } else {
                        showWrongQuestionDialog();
                    }


                    // When notices are on, the application's audio player is paused before the
                    // completion sound plays.
                    if (ECApplication.getInstance().isShowNotice()) {
                        if (ECApplication.getInstance().getAliPlayer() != null) {
                            ECApplication.getInstance().getAliPlayer().pause();
                        }
                        soundHelper.play(3);
                    }
                }
            } else {
                // A null result shows a toast; a non-zero error code is not handled in this
                // branch.
                ToastUtils.show("提交失败");
            }
        }
    }

    private void showWrongQuestionDialog() {
        new ConfirmPopup(TaskLineSelectActivity.this, "所有错题已添加至【错题本】", 4, new ConfirmPopup.OnTipClickListener() {
            @Override
            public void onTipClick(int index) {
                Navigator.openWrongQuestion(TaskLineSelectActivity.this);
            }
        }).show(R.layout.activity_task_select);
    }

    @Override
    public void loadFailure(int requestCode, String err) {
        // A failed submission leaves the answer pages in place; any other failed request replaces
        // the content with the error layout. The error text is shown as a toast in both cases.
        if (requestCode != 1004) {
            statusManager.showErrorLayout();
        }
        ToastUtils.show(err);

    }

    /**
     * The empty, error and custom status layouts handle clicks with these three methods, but none
     * of them does anything.
     */
    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    /**
     * Delivered on the main thread so that the pager can be changed directly. The event position
     * is used as the pager index, and the local variable shadows the field, so the field
     * currentPosition is left unchanged.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void setCurrentPosition(EventBusTaskSelectBean bean) {
        int currentPosition = bean.getPosition();
        viewPager.setCurrentItem(currentPosition);
        refreshTaskStates();
    }

    /**
     * Sends the current status, with a true flag, to every question page; the last page is skipped
     * because it is the results fragment.
     */
    public void refreshTaskStates() {
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size() - 1; i++) {
                ((TaskLineSelectFragment) fragments.get(i)).setTaskState(taskStatus, true);
            }
        }
    }

    /**
     * Reads the activity's fragments list directly, so the page count always matches that list.
     */
    class TaskPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the fragment instance rather than the position, so new instances
            // created by a reload get new ids and FragmentPagerAdapter does not reuse the old
            // fragment stored under that id.
            return System.identityHashCode(fragments.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so each notifyDataSetChanged rebuilds all pages from
            // the current list.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscriber registered in onCreate. The static taskStatus is not
        // reset here and keeps its last value.
        super.onDestroy();
        rightCount = 0;
        errorCount = 0;
        EventBus.getDefault().unregister(this);
    }
}
