/*
 * Runs a quiz screen for one task: it asks TaskViewModel for the task's questions, then pages one
 * fragment per question, followed by a result page, in a ViewPager with a progress bar and arrow
 * buttons. It sends the collected answers back when the result page is reached, or when the user
 * confirms leaving mid-quiz. Replies come back through loadSuccess and loadFailure. There,
 * handleAnswerData parses the question JSON, resets the per-attempt state and rebuilds the pages,
 * and onPageSelected handles counting, progress markers, arrow states and submission on each page
 * change. EventBus events advance the pager after an answer (ButtonEvent) or add one challenge
 * attempt (SaveStudyTimeBean); the registration made in onCreate is undone in onDestroy. The
 * questions list is shared by counting, the upload bean and the page fragments, and the static
 * goOnRightNum is compared with continuousReminderCount to trigger the celebration overlay.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragmentActivity;
import com.gardario.haofangfa.talkshow.bean.AnswerDoTaskBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.bean.SaveStudyTimeBean;
import com.gardario.haofangfa.talkshow.bean.UpTaskBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.ButtonEvent;
import com.gardario.haofangfa.talkshow.event.ProgressEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.ChallengeConfirmPopup;
import com.gardario.haofangfa.talkshow.popuwindow.SubmitExitPopup;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ProgressHelper;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.DateUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.ClickUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.view.fragment.AnswerToTaskAniFragment;
import com.gardario.haofangfa.talkshow.view.fragment.AnswerToTaskCompleteFragment;
import com.gardario.haofangfa.talkshow.view.fragment.AnswerToTaskFragment;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.NoScrollViewPager;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the view model's load listener and the status layout's listener; all three
 * StatusLayoutListener callbacks at the bottom are empty, so taps on the empty or error layouts do
 * nothing.
 */
public class AnswerToTaskActivity extends BaseFragmentActivity<TaskViewModel>
        implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {

    /**
     * Created in loadData over rootLayout. It must exist before any load callback, because
     * loadSuccess calls showSuccessLayout before it looks at the reply code.
     */
    private StatusLayoutManager statusLayoutManager;

    /**
     * Stays -1 when the intent carries no "id" extra; every request sends it as a decimal string.
     */
    private int taskId = -1;
    /**
     * Reset to 1 each time question data is handled, and set to 2 after a submit reply with
     * errCode 0. A value of 2 stops the mid-quiz submit, and the end-of-quiz submit while
     * successStatus is 0, from sending again.
     */
    public int answerState = 1; // 1未提交过  2已经提交过
    /**
     * Copied from the load reply. When it is 0, the retry button follows the challenge-count rules
     * and leaving mid-quiz asks whether to submit; any other value shows the review label and lets
     * back finish at once.
     */
    private int successStatus; // 是否挑战成功
    /**
     * Taken from the submit reply's status, and set to 1 by a SaveStudyTimeBean event; a value of
     * 3 disables the retry button and blocks the retry popup.
     */
    private int answerStatus;
    /**
     * Taken from the load reply; 3 makes updateRetryButton show the review label even when not
     * every answer is right.
     */
    private int challengeStatus;
    /**
     * Read from the "type" extra, default 1. Type 1 loads through getDoAnswerRedoType. Type 2
     * hides the title, shows the arrows, gets no result page and never submits. Type 5 jumps
     * straight to the result page and never submits. The review button switches it to 1.
     */
    private int taskType;
    /**
     * One-based, so it is the pager index plus one; questions.size() + 1 means the result page is
     * showing.
     */
    private int currentPosition = 1;
    /**
     * Together with wrongNum, rebuilt from scratch by countResults, so the two counts are only
     * current right after that call.
     */
    private int rightNum = 0;
    private int wrongNum = 0;
    private int remainingChallengeTimes; // 剩余挑战次数

    private boolean submitFlag = false;

    /**
     * Refilled in place by handleAnswerData. The same QuestionTaskBean objects are handed to the
     * page fragments, and the list itself is handed to the result fragment.
     */
    private List<QuestionTaskBean> questions;
    /**
     * Holds one page per non-null question, then the result page unless taskType is 2. The adapter
     * reads this list directly, and the casts of its last element assume that element is the
     * result fragment.
     */
    private List<Fragment> pageFragments;
    private TaskPagerAdapter pagerAdapter;

    private NoScrollViewPager viewPager; // 答题信息
    private LinearLayout taskCompleteLayout; // 答题完成
    private TextView retryText, shareText; // 重新挑战、去复习、分享

    private ScrollView shareScrollView; // 分享结果
    private LinearLayout shareBgLayout;
    private RoundedImageView logoImage;
    private TextView phoneText, contentText;
    private ImageView qrImage;
    private LinearLayout shareFriendLayout;
    private LinearLayout shareCircleLayout;
    private LinearLayout savePicLayout;
    private TextView shareCancelText;

    private ImageView backImage; // 退出
    private ImageView backBgImage; // 返回
    private TextView titleText; // 答题标题
    private TextView challengeCountText; // 挑战次数
    private TextView shareTalkText;
    private AppCompatSeekBar progressSeekBar; // 进度条

    private TextView rightNumText; // 答对多少道题

    /**
     * Being static, its value outlives this activity and is shared by every instance. It is reset
     * to 0 on each load and retry, compared with continuousReminderCount in setCurrentPosition,
     * and set to -100 once the celebration has fired.
     */
    public static int goOnRightNum = 0;
    /**
     * Read from the load reply; shown in the five-star text and used as the goOnRightNum value
     * that triggers the celebration.
     */
    private int continuousReminderCount;

    private LinearLayout fiveStarLayout;
    private ImageView fiveStarGifImage;
    private GifImageView flashGifImage;

    private RelativeLayout seekTaskLayout;
    private TextView seekLeftText, seekMiddleText, seekRightText;
    private LinearLayout nextLayout;
    private ImageView leftArrow, rightArrow;
    private LinearLayout rootLayout;

    private LinearLayout inviteLayout;
    private TextView closeText, seeText;

    /**
     * Obtained through ProgressHelper.getInstance. Sound 6 plays when every answer is right, 7
     * when some are not, and 8 with the streak celebration.
     */
    private ProgressHelper soundPlayer;

    // 箭头切换时的当前页
    private int currentIndex = 0;

    /**
     * Holds the page index that setCurrentPosition last moved the pager to.
     */
    int pageCursor = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so the white bar with dark
        // icons is applied only there; it is done before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 状态栏ICON Title
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LIGHT_STATUS_BAR
            // switches the bar's icons to dark so they stay visible on white.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_task);

        // Registers before any request goes out, so ButtonEvent and SaveStudyTimeBean events reach
        // the @Subscribe methods from the start.
        EventBus.getDefault().register(AnswerToTaskActivity.this);

        // Defaults to 1 when the extra is missing, which selects the getDoAnswerRedoType request
        // in loadData.
        taskType = getIntent().getIntExtra("type", 1);
        LogUtils2.log("type ====  "+taskType);

        // Order matters: views must be found before initUserInfo writes to phoneText, logoImage
        // and shareTalkText, and the view model's listener must be set before loadData sends its
        // request.
        initViews();
        initUserInfo();
        initListeners();
        loadData();


        soundPlayer = ProgressHelper.getInstance(AnswerToTaskActivity.this);

    }

    /**
     * Looks up every view once. It also loads the five-star GIF, which stays hidden until a streak
     * fires, and sets the starting arrow state for page 0.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.root_view);
        viewPager = findViewById(R.id.viewpage);
        taskCompleteLayout = findViewById(R.id.ll_task_complete);
        retryText = findViewById(R.id.tv_task_repret);
        shareText = findViewById(R.id.tv_task_share);

        shareBgLayout = findViewById(R.id.ll_task_share_bg);
        shareScrollView = findViewById(R.id.sl_task_share);
        logoImage = findViewById(R.id.iv_logo);
        phoneText = findViewById(R.id.tv_phone);
        contentText = findViewById(R.id.tv_content);
        qrImage = findViewById(R.id.iv_qr);

        shareFriendLayout = findViewById(R.id.share_to_wechat_friend);
        shareCircleLayout = findViewById(R.id.share_to_wechat_circle);
        savePicLayout = findViewById(R.id.linear_savepic);
        shareCancelText = findViewById(R.id.share_to_wechat_cancel);

        backImage = findViewById(R.id.iv_task_back);
        titleText = findViewById(R.id.tv_task_title);
        challengeCountText = findViewById(R.id.tv_count);
        shareTalkText = findViewById(R.id.tv_share_talk);
        progressSeekBar = findViewById(R.id.seek_task);
        fiveStarLayout = findViewById(R.id.ll_task_five_xing);
        // This lookup is scoped to fiveStarLayout, so the id is resolved inside that layout rather
        // than the whole screen.
        rightNumText = fiveStarLayout.findViewById(R.id.tv_right_num);
        fiveStarGifImage = findViewById(R.id.iv_task_succes_five_xing_gif);
        flashGifImage = findViewById(R.id.gif_shan);
        seekTaskLayout = findViewById(R.id.rl_seek_task);
        seekLeftText = findViewById(R.id.tv_seek_left);
        seekMiddleText = findViewById(R.id.tv_seek_middle);
        seekRightText = findViewById(R.id.tv_seek_right);
        backBgImage = findViewById(R.id.iv_task_back_bg);
        nextLayout = findViewById(R.id.ll_next);
        leftArrow = findViewById(R.id.iv_left);
        rightArrow = findViewById(R.id.iv_right);

        // The GIF is loaded now, while its layout is hidden, so it is ready when
        // setCurrentPosition shows fiveStarLayout.
        ImageLoader2.loadGifResource(AnswerToTaskActivity.this, R.mipmap.task_succes_five_xing_gif, fiveStarGifImage);

        inviteLayout = findViewById(R.id.ll_invite);
        closeText = findViewById(R.id.tv_task_close);
        seeText = findViewById(R.id.tv_task_see);

        // 设置进度条不滚动
        progressSeekBar.setFocusable(false);
        // With the bar disabled the user cannot drag it; only onPageSelected and handleAnswerData
        // set its progress.
        progressSeekBar.setEnabled(false);

        // 设置左箭头不可点击、右箭头可以点击
        leftArrow.setEnabled(false);

        rightArrow.setEnabled(true);

    }

    /**
     * Reads the task id and fills the share card from the stored login. If there is no login bean,
     * no member or no telephone, the whole block is skipped and the share card keeps its layout
     * defaults.
     */
    private void initUserInfo() {

        taskId = getIntent().getIntExtra("id", -1);


        PhoneLoginBean phoneLoginBean = UserStore.getInstance().getLoginBean();
        if (phoneLoginBean != null && phoneLoginBean.getMemberEntity() != null) {
            if (phoneLoginBean.getMemberEntity() != null && !TextUtils.isEmpty(phoneLoginBean.getMemberEntity().getTelephone())) {
                String phoneStr = phoneLoginBean.getMemberEntity().getTelephone();
                // Masks the middle four of eleven digits: "12345678901" becomes "123****8901". A
                // string without eleven digits in a row is left unchanged.
                phoneStr = phoneStr.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                phoneText.setText(phoneStr);

                // The account's own head image takes precedence; the WeChat head image is used
                // only when it is empty.
                if (!TextUtils.isEmpty(phoneLoginBean.getMemberEntity().getHeadimage())) {
                    ImageLoader2.loadImage(AnswerToTaskActivity.this, phoneLoginBean.getMemberEntity().getHeadimage(),
                            logoImage);
                } else {
                    ImageLoader2.loadImage(AnswerToTaskActivity.this, phoneLoginBean.getMemberEntity().getWxheadimage(),
                            logoImage);
                }

                if (phoneLoginBean.getMemberEntity().getCreatetime() != null) {
                    // The unit argument is 24*60*60*1000 = 86,400,000 ms, one day. A member
                    // created three days ago therefore yields 3, which is spliced into the
                    // sentence below.
                    long timeSpanByNow = DateUtils.getTimeSpanByNow(
                            DateUtils.parseTime(phoneLoginBean.getMemberEntity().getCreatetime()), 24 * 60 * 60 * 1000); // 单位天
                    LogUtils2.log("timeSpanByNow  = " + timeSpanByNow);
                    // Html.fromHtml renders the font colour tag and the <br>. The fallback below
                    // shows the same sentence without a day count when no creation time is stored.
                    shareTalkText.setText(
                            Html.fromHtml("我已在优学课堂与<font color='#f95119'>张老师</font> <br>学习" + timeSpanByNow + "天，你也来加入吧！"));

                } else {
                    shareTalkText.setText(Html.fromHtml("我已在优学课堂与<font color='#f95119'>张老师</font> <br>学习，你也来加入吧！"));
                }


            }
        }
    }

    /**
     * Wires the click and page-change handling. The pager listener is where progress, submission
     * and the result screen are driven.
     */
    private void initListeners() {
        // Replies to the view model's requests arrive in loadSuccess and loadFailure through this
        // listener.
        mViewModel.setUiListener(this);
        backImage.setOnClickListener(this);
        backBgImage.setOnClickListener(this);
        retryText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        shareFriendLayout.setOnClickListener(this);
        shareCircleLayout.setOnClickListener(this);
        savePicLayout.setOnClickListener(this);
        shareCancelText.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtils2.log("onPageSelected = " + position);
                // Converts the zero-based pager index to the one-based currentPosition scale used
                // below.
                int viewPagerPosition = position + 1;
                viewPager.setCurrentItem(position);
                progressSeekBar.setProgress(viewPagerPosition);
                // Recounts right and wrong answers first, because updateRetryButton and the
                // all-correct check below read the counts.
                countResults();

                // The middle marker sits at (size + 1) / 2. With 10 questions that is 5: index 0
                // gives 1, so both markers are grey; index 4 gives 5, so only the middle one turns
                // blue; index 9 or the result page gives 10 or more, so both are blue.
                if (viewPagerPosition > 0 && viewPagerPosition < (questions.size() + 1) / 2) {
                    seekMiddleText.setBackground(getResources().getDrawable(R.drawable.bg_ebebeb_oval_36));
                    seekRightText.setBackground(getResources().getDrawable(R.drawable.bg_ebebeb_oval_36));
                } else if (viewPagerPosition >= (questions.size() + 1) / 2 && viewPagerPosition < questions.size()) {
                    seekMiddleText.setBackground(getResources().getDrawable(R.drawable.bg_49acef_oval_36));
                    seekRightText.setBackground(getResources().getDrawable(R.drawable.bg_ebebeb_oval_36));
                } else if (viewPagerPosition >= questions.size()) {
                    seekMiddleText.setBackground(getResources().getDrawable(R.drawable.bg_49acef_oval_36));
                    seekRightText.setBackground(getResources().getDrawable(R.drawable.bg_49acef_oval_36));
                }


                currentPosition = viewPagerPosition;
                // True only on the result page, whose index equals questions.size().
                if (currentPosition == questions.size() + 1) {

                    // Runs before the submit so the button reflects the counts from countResults;
                    // the submit reply calls it again with the new status and remaining attempts.
                    updateRetryButton();

                    progressSeekBar.setVisibility(View.GONE);
                    seekTaskLayout.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    nextLayout.setVisibility(View.GONE);
                    backImage.setVisibility(View.GONE);

                    backBgImage.setVisibility(View.VISIBLE);
                    rootLayout.setBackground(getResources().getDrawable(R.mipmap.answer_success_fail_bg));

                    // Types 2 and 5 never submit from here.
                    if (taskType != 2 && taskType != 5) {
                        UpTaskBean upTaskBean = buildUpTaskBean();
                        // When successStatus is 0, a submit happens only if this attempt has not
                        // already been sent. Otherwise the answers are sent regardless of
                        // answerState.
                        if(successStatus == 0) {
                            if (answerState != 2 && upTaskBean != null && upTaskBean.getTaskBeans().size() > 0) {
                                // Sends the per-question list as JSON with the task id. The reply
                                // comes back through loadSuccess.
                                mViewModel.getDoSubmitAnswer(new Gson().toJson(upTaskBean.getTaskBeans()), taskId + "");
                            }
                        }else {
                            if (upTaskBean != null && upTaskBean.getTaskBeans().size() > 0) {
                                mViewModel.getDoSubmitAnswer(new Gson().toJson(upTaskBean.getTaskBeans()), taskId + "");
                            }
                        }

                    }

                    LogUtils2.log("rightNum ===== " + rightNum + "  , mDatas.size() = ======== " + questions.size());
                    LogUtils2.log("datas.get(0).isClickSelect() ===== " + questions.get(0).isClickSelect());
                    // Plays sound 6 when every answer is right. Otherwise, for types other than 2
                    // and 5, it plays sound 7 and shows the invite overlay two seconds later.
                    if (rightNum == questions.size()) {

                        // 全部答对
                        soundPlayer.play(6);

                    } else {

                        if (taskType != 2 && taskType != 5) {
                            soundPlayer.play(7);
                            // The background thread only sleeps; every view change is posted back
                            // with runOnUiThread. The overlay's click listeners are set again each
                            // time.
                            new Thread() {
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                inviteLayout.setVisibility(View.VISIBLE);
                                                closeText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        inviteLayout.setVisibility(View.GONE);
                                                    }
                                                });
                                                seeText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Opens the wrong-question screen and hides the
                                                        // overlay.
                                                        Navigator.openWrongQuestion(AnswerToTaskActivity.this);
                                                        inviteLayout.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        });
                                    } catch (Exception e) {
                                        //处理异常
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }


                    }
                } else {
                    // Question pages restore the progress bar, markers and back icon hidden on the
                    // result page, and reapply the type-dependent title and arrows.
                    progressSeekBar.setVisibility(View.VISIBLE);
                    seekTaskLayout.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.VISIBLE);
                    backBgImage.setVisibility(View.GONE);
                    rootLayout.setBackground(getResources().getDrawable(R.drawable.white_down_corners));
                    updateControls();

                }

                // The completion layout is shown only past the last question, so it tracks the
                // same condition as the result-page branch above.
                if (currentPosition > questions.size()) {
                    taskCompleteLayout.setVisibility(View.VISIBLE);
                } else {
                    taskCompleteLayout.setVisibility(View.GONE);
                }

                // 箭头点击
                currentIndex = position;
                // currentIndex is synced from the page so arrow taps continue from wherever a
                // swipe left off. Arrows are set for the first page and the last question page;
                // any other page, including the result page, enables both.
                if (position == 0) {

                    leftArrow.setImageResource(R.mipmap.answer_left_normal);
                    rightArrow.setImageResource(R.mipmap.answer_right_press);

                    // 设置右箭头可以点击
                    leftArrow.setEnabled(false);
                    rightArrow.setEnabled(true);

                } else if (position == (questions.size() - 1)) {
                    leftArrow.setImageResource(R.mipmap.answer_left_press);
                    rightArrow.setImageResource(R.mipmap.answer_right_normal);

                    // 设置左箭头可以点击
                    leftArrow.setEnabled(true);
                    rightArrow.setEnabled(false);

                } else {
                    leftArrow.setImageResource(R.mipmap.answer_left_press);
                    rightArrow.setImageResource(R.mipmap.answer_right_press);

                    // 设置左箭头可以点击
                    leftArrow.setEnabled(true);
                    rightArrow.setEnabled(true);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }
        });

        // Moves back one page and clamps at 0. From index 1, a tap gives 0, disables the left
        // arrow and greys its icon.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = currentIndex - 1;
                if (currentIndex <= 0) {
                    currentIndex = 0;
                    leftArrow.setImageResource(R.mipmap.answer_left_normal);
                    rightArrow.setImageResource(R.mipmap.answer_right_press);
                    leftArrow.setEnabled(false);
                    rightArrow.setEnabled(true);
                } else {
                    leftArrow.setImageResource(R.mipmap.answer_left_press);
                    rightArrow.setImageResource(R.mipmap.answer_right_press);
                    leftArrow.setEnabled(true);
                    rightArrow.setEnabled(true);
                }
                LogUtils2.log("clickPos left = " + currentIndex);
                // setCurrentItem fires onPageSelected, which re-syncs currentIndex and the arrow
                // states with the pager.
                viewPager.setCurrentItem(currentIndex);

            }
        });
        // Moves forward one page and clamps at size - 1. With 10 questions, a tap from index 8
        // gives 9 and disables the right arrow, so the arrows never reach the result page at index
        // 10.
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = currentIndex + 1;
                if (currentIndex >= (questions.size() - 1)) {
                    currentIndex = questions.size() - 1;
                    leftArrow.setImageResource(R.mipmap.answer_left_press);
                    rightArrow.setImageResource(R.mipmap.answer_right_normal);
                    leftArrow.setEnabled(true);
                    rightArrow.setEnabled(false);
                } else {
                    leftArrow.setImageResource(R.mipmap.answer_left_press);
                    rightArrow.setImageResource(R.mipmap.answer_right_press);
                    leftArrow.setEnabled(true);
                    rightArrow.setEnabled(true);

                }
                LogUtils2.log("clickPos right = " + currentIndex);
                viewPager.setCurrentItem(currentIndex);
            }
        });
    }

    /**
     * Creates empty lists, so later code that reads questions.size() works before data arrives. It
     * then shows the loading layout and sends the request chosen by taskType.
     */
    private void loadData() {
        questions = new ArrayList<>();
        pageFragments = new ArrayList<>();

        statusLayoutManager = StatusLayoutHelper.create(rootLayout, this, this);
        // The loading layout stays until loadSuccess shows the success layout or a failure shows
        // the error layout.
        statusLayoutManager.showLoadingLayout();

        if (taskType == 1) {
            mViewModel.getDoAnswerRedoType(taskId + "", 1);
        } else {
            mViewModel.getDoAnswer(taskId + "");

        }
    }

    /**
     * Type 2 hides the title, shows the arrow row and turns on the pager's no-scroll flag; every
     * other type shows the title, hides the arrows and turns the flag off.
     */
    private void updateControls() {
        if (taskType == 2) {
            titleText.setVisibility(View.GONE);
            nextLayout.setVisibility(View.VISIBLE);
            viewPager.setNoScroll(true);
        } else {
            titleText.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.GONE);
            viewPager.setNoScroll(false);
        }
    }

    /**
     * Chooses between the review label and the retry label. onClick branches on this text, so the
     * label strings here and there must stay identical.
     */
    public void updateRetryButton() {
        if (successStatus == 0) {
            // When every answer is right, or challengeStatus is 3, the review label is shown
            // without the attempt count.
            if (rightNum == questions.size() || challengeStatus == 3) {
                // 去复习
                retryText.setText("去复习");

                challengeCountText.setVisibility(View.GONE);
                retryText.setClickable(true);
            } else {
                retryText.setVisibility(View.VISIBLE);
                // Both branches show the same label and background and differ only in
                // clickability. With 0 attempts left, or answerStatus 3, the button shows but
                // ignores taps.
                if (remainingChallengeTimes == 0 || answerStatus == 3) {
                    retryText.setText("重新挑战");
                    retryText.setBackgroundResource(R.mipmap.task_go_on_challenge);

                    challengeCountText.setVisibility(View.VISIBLE);
                    retryText.setClickable(false);
                } else {
                    retryText.setText("重新挑战");
                    retryText.setBackgroundResource(R.mipmap.task_go_on_challenge);
                    challengeCountText.setVisibility(View.VISIBLE);
                    retryText.setClickable(true);
                }
            }
        } else {
            // Any non-zero successStatus always offers review, with no attempt count.
            challengeCountText.setVisibility(View.GONE);
            retryText.setClickable(true);
            retryText.setText("去复习");
            retryText.setBackgroundResource(R.mipmap.task_go_on_challenge);
        }
    }

    @Override
    public void onClick(View v) {
        // Back icons defer to handleBackPressed; the retry button and the share button are handled
        // below.
        switch (v.getId()) {

            case R.id.iv_task_back:
            case R.id.iv_task_back_bg:
                handleBackPressed();
                break;
            case R.id.tv_task_repret: // 重新挑战
                // 快速点击
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                // The visible label is the only record of which mode the button is in.
                if (retryText.getText().toString().equals("去复习")) {
                    // Review reloads the questions, clears the streak and switches taskType to 1.
                    // That changes updateControls and back handling for the rest of this screen's
                    // life.
                    mViewModel.getDoAnswerRedoType(taskId + "", 1);
                    goOnRightNum = 0;
                    taskType = 1;
                } else {
                    // Repeats the checks that made the button clickable, then asks for
                    // confirmation before reloading the questions for a new attempt.
                    if (answerStatus != 3 && remainingChallengeTimes != 0) {

                        new ChallengeConfirmPopup(AnswerToTaskActivity.this, 2,
                                R.mipmap.answer_today_sign_clean, new ChallengeConfirmPopup.OnConfirmListener() {
                            @Override
                            public void onConfirm(int count) {
                                mViewModel.getDoAnswerRedoType(taskId + "", 1);
                                goOnRightNum = 0;
                            }
                        }).show(R.layout.activity_answer_task);
                    }
                }

                break;
            case R.id.tv_task_share:

                // 做题结果的分享
                ArrayList<Integer> mList = new ArrayList<>();
                // A single poster layout is passed to the share screen.
                mList.add(R.layout.layout_share_winter_task_one);

                // The share screen receives a fixed title and the application's device id.
                Navigator.openSharePosterActivity(AnswerToTaskActivity.this, "百科知识答题挑战", ECApplication.getInstance().getDeviceId2(), mList);

                break;
        }
    }

    /**
     * Counts every question from zero: a getQuestionIsTrue of 2 counts as right, 1 as wrong, and
     * any other value as neither. An empty list leaves both counts at 0.
     */
    private void countResults() {
        wrongNum = 0;
        rightNum = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionIsTrue() == 2) {
                rightNum++;
            } else if (questions.get(i).getQuestionIsTrue() == 1) {
                wrongNum++;
            }
        }
    }

    /**
     * Copies each question into an upload TaskBean. It always returns a new bean; with no
     * questions, its list is empty, which callers test before sending.
     */
    private UpTaskBean buildUpTaskBean() {

        UpTaskBean upTaskBean = new UpTaskBean();
        List<UpTaskBean.TaskBean> taskBeans = new ArrayList<>();
        if (questions != null && questions.size() > 0) {
            for (QuestionTaskBean question : questions) {
                UpTaskBean.TaskBean taskBean = new UpTaskBean.TaskBean();
                taskBean.setAnswer(question.getAnswer());
                taskBean.setId(question.getId());
                taskBean.setName(question.getName());

                // The fill-in fields are copied only when questionsType is non-empty, matching the
                // test that picks AnswerToTaskAniFragment.
                if (!TextUtils.isEmpty(question.getQuestionsType())) {
                    taskBean.setFill(question.getFill());
                    taskBean.setFillAnswer(question.getFillAnswer());
                    taskBean.setNewOption(question.getNewOption());
                    taskBean.setQuestionsType(question.getQuestionsType());
                    taskBean.setFillName(question.getFillName());
                }

                taskBean.setOption(question.getOption());
                taskBean.setType(question.getType());
                taskBean.setValue(question.getValue());
                taskBean.setChapterInfo(question.getChapterInfo());
                taskBean.setCardId(question.getCardId());
                taskBean.setCourseId(question.getCourseId());
                taskBean.setRelatedGoodsName(question.getRelatedGoodsName());

                // The rewrite and audit flags are copied only for questions of type "shortAnswer".
                if (question.getType().equals("shortAnswer")) {
                    taskBean.setRewrite(question.isRewrite());
                    taskBean.setAudit(question.isAudit());
                }

                // The file URL is set only when present, so an empty one is left unset on the
                // upload bean.
                if (!TextUtils.isEmpty(question.getFileUrl())) {
                    taskBean.setFileUrl(question.getFileUrl());
                }
                taskBeans.add(taskBean);
            }
        }
        upTaskBean.setTaskBeans(taskBeans);
        // This JSON is only logged; callers serialize getTaskBeans() again with Gson for the
        // request.
        String taskJson = GsonUtils.toJson(upTaskBean);
        LogUtils2.log("gson === " + taskJson);
        return upTaskBean;
    }

    /**
     * Applies a question-data reply. Null data or a non-zero errCode shows the error layout and
     * leaves the current state as is; otherwise it resets the attempt and rebuilds all pages.
     */
    private void handleAnswerData(Object data) {
        if(data!=null) {
            AnswerDoTaskBean answerDoTaskBean = (AnswerDoTaskBean) data;
            if (answerDoTaskBean == null || answerDoTaskBean.getErrCode() != 0) {
                statusLayoutManager.showErrorLayout();
                return;
            }
            // Status fields are copied from the reply; answerState is later set back to 1 before
            // any fragment is built.
            answerState = answerDoTaskBean.getData().getStatus();
            challengeStatus = answerDoTaskBean.getData().getChallengeStatus();
            remainingChallengeTimes = answerDoTaskBean.getData().getRemainingChallengeTimes();
            continuousReminderCount = answerDoTaskBean.getData().getContinuousAnswerRemindersCount();
            successStatus = answerDoTaskBean.getData().getSuccessStatus();

            // Both texts are filled now, though they are shown only by the five-star overlay and
            // the result screen.
            rightNumText.setText("太棒了，已连续答对" + continuousReminderCount + "道题\n 继续加油！！");
            challengeCountText.setText("剩余" + remainingChallengeTimes + "次挑战次数");

            titleText.setText("第" + answerDoTaskBean.getData().getDay() + "天答题");

            LogUtils2.log("remainingChallengeTimes 查询 ==== " + remainingChallengeTimes);


            // Restores the question-page chrome in case the previous attempt ended on the result
            // page.
            taskCompleteLayout.setVisibility(View.GONE);
            progressSeekBar.setVisibility(View.VISIBLE);
            seekTaskLayout.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
            backBgImage.setVisibility(View.GONE);
            rootLayout.setBackground(getResources().getDrawable(R.drawable.white_down_corners));
            updateControls();

            // Per-attempt counters and the streak go back to their start values, and 1 is the
            // answerState handed to every page fragment below.
            answerState = 1;
            currentPosition = 1;
            viewPager.setCurrentItem(1);
            rightNum = 0;
            wrongNum = 0;
            pageCursor = 0;
            goOnRightNum = 0;

            // The question list arrives as a JSON string nested inside the reply's data object.
            String data2 = answerDoTaskBean.getData().getData();
            LogUtils2.log("loadSuccessData data ==== " + data2);
            ECApplication.getInstance().setTimerOption(answerDoTaskBean.getData().getSuccessStatus());
            // A missing question string shows the empty layout and builds no pages.
            if (data2 != null) {

                try {
                    List<QuestionTaskBean> questionTaskBeans = new Gson().fromJson(data2,
                            new TypeToken<List<QuestionTaskBean>>() {
                            }.getType());

                    // Clearing and refilling keeps the same list object, which is the one handed
                    // to the result fragment below.
                    questions.clear();
                    questions.addAll(questionTaskBeans);

                    pageFragments.clear();

                    if (questions != null && questions.size() > 0) {

                        for (int i = 0; i < questions.size(); i++) {
                            // Null entries get no page but stay in questions.
                            if (questions.get(i) != null) {

                                // Questions with no questionsType get the plain page; all others
                                // get AnswerToTaskAniFragment.
                                if (TextUtils.isEmpty(questions.get(i).getQuestionsType())) {
                                    pageFragments.add(new AnswerToTaskFragment(questions.get(i), answerState, taskType, answerDoTaskBean));
                                } else {
                                    pageFragments.add(new AnswerToTaskAniFragment(questions.get(i), answerState, taskType, answerDoTaskBean));
                                }
                            }
                        }

                        // 答题分享
                        if (taskType != 2) {
                            // The result page goes last, and the casts of pageFragments' last
                            // element in this class depend on that.
                            pageFragments.add(new AnswerToTaskCompleteFragment(questions, answerDoTaskBean));
                        }

                        // Max equals the question count and progress starts at 1. With 10
                        // questions the markers read 5 and 10.
                        progressSeekBar.setMax(questions.size());
                        progressSeekBar.setProgress(1);
                        seekMiddleText.setText((questions.size() + 1) / 2 + "");
                        seekRightText.setText(questions.size() + "");

                        pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager());
                        // Setting the offscreen limit to the page count keeps every page's
                        // fragment alive, not just the neighbours of the current page.
                        viewPager.setOffscreenPageLimit(pageFragments.size());
                        viewPager.setAdapter(pagerAdapter);

                        pagerAdapter.notifyDataSetChanged();

                        // Type 5 opens directly on the result page (index questions.size()). After
                        // 500 ms its score state is set to 0 on the UI thread.
                        if (taskType == 5) {
                            viewPager.setCurrentItem(questions.size());
                            pagerAdapter.notifyDataSetChanged();

                            new Thread() {
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (pageFragments != null && pageFragments.size() > 0) {
                                                    AnswerToTaskCompleteFragment answerToTaskCompleteFragment = (AnswerToTaskCompleteFragment) pageFragments.get(pageFragments.size() - 1);
                                                    answerToTaskCompleteFragment.setScoreState(0);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        //处理异常
                                        e.printStackTrace();
                                    }
                                }
                            }.start();

                        }
                    }

                } catch (Exception e) {
                    // Any exception from parsing or building the pages is only logged, so the
                    // success layout stays with whatever pages exist.
                    LogUtils2.log("e = " + e.toString());
                }
            } else {
                statusLayoutManager.showEmptyLayout();
            }

        }else {
            statusLayoutManager.showErrorLayout();
        }

    }

    @Override
    public void loadSuccess(int what, Object data) {
        // Every success code first swaps the status layout to the content.
        statusLayoutManager.showSuccessLayout();
        // Reply code 256 carries question data. Code 257 carries the reply to getDoSubmitAnswer.
        // Code 258 clears the screen and then reloads the question data.
        if (what == 256) {
            handleAnswerData(data);
        } else if (what == 257) {

            if (data != null) {

                AnswerDoTaskBean answerSubmitTaskBean = (AnswerDoTaskBean) data;
                if (answerSubmitTaskBean != null && answerSubmitTaskBean.getErrCode() == 0) {

                    // Marks this attempt as sent, which blocks the mid-quiz and successStatus-0
                    // submits from repeating.
                    answerState = 2;

                    answerStatus = answerSubmitTaskBean.getData().getStatus();
                    remainingChallengeTimes = answerSubmitTaskBean.getData().getRemainingChallengeTimes();
                    challengeCountText.setText("剩余" + remainingChallengeTimes + "次挑战次数");

                    viewPager.setCurrentItem(currentPosition + 1);

                    LogUtils2.log("remainingChallengeTimes 提交 ==== " + remainingChallengeTimes);
                    ECApplication.getInstance().setTimerOption(answerSubmitTaskBean.getData().getSuccessStatus());
                    // Refreshes the retry button with the new answerStatus and remaining attempts.
                    updateRetryButton();

                    ProgressEvent progressEvent = new ProgressEvent();
                    progressEvent.setProgress(2);
                    // Posts a ProgressEvent carrying 2 for any EventBus subscriber.
                    EventBus.getDefault().post(progressEvent);

                    if (pageFragments != null && pageFragments.size() > 0) {
                        AnswerToTaskCompleteFragment answerToTaskCompleteFragment = (AnswerToTaskCompleteFragment) pageFragments.get(pageFragments.size() - 1);
                        // The server's score goes to the result fragment, the last page.
                        answerToTaskCompleteFragment.setScoreState(answerSubmitTaskBean.getData().getScore());
                    }
                }
            } else {
                // Only null data shows the failure toast; a reply with a non-zero errCode is
                // ignored without a message.
                ToastUtils.show("提交失败");
            }

        } else if (what == 258) {

            try {

                // Empties both lists and resets the screen before handleAnswerData refills them,
                // so the adapter briefly reports zero pages.
                questions.clear();
                pageFragments.clear();

                answerState = 1;
                taskCompleteLayout.setVisibility(View.GONE);
                progressSeekBar.setVisibility(View.VISIBLE);
                seekTaskLayout.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.VISIBLE);
                backBgImage.setVisibility(View.GONE);
                rootLayout.setBackground(getResources().getDrawable(R.drawable.white_down_corners));
                updateControls();

                currentPosition = 1;
                viewPager.setCurrentItem(1);
                rightNum = 0;
                wrongNum = 0;
                pageCursor = 0;

                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                ProgressEvent progressEvent = new ProgressEvent();
                progressEvent.setProgress(2);
                EventBus.getDefault().post(progressEvent);


            } catch (Exception e) {
                e.printStackTrace();
            }


            handleAnswerData(data);

        }
    }

    @Override
    public void loadFailure(int what, String message) {
        ToastUtils.show(message);
        // The error layout replaces the screen only when no questions are loaded; a failed submit
        // during a quiz keeps the pages and only shows the toast.
        if (questions.isEmpty()) {
            statusLayoutManager.showErrorLayout();
        }
    }

    /**
     * Each event adds one attempt and sets answerStatus to 1. With 0 attempts left, the count
     * becomes 1 and updateRetryButton makes the retry button clickable again, unless review is
     * shown instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setChallengeCount(SaveStudyTimeBean saveStudyTimeBean) {

        remainingChallengeTimes = remainingChallengeTimes + 1;
        answerStatus = 1;
        challengeCountText.setText("剩余" + remainingChallengeTimes + "次挑战次数");
        updateRetryButton();
    }

    /**
     * Moves the pager one page on when an answer's button event arrives. Before the last question,
     * it may first play the streak celebration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCurrentPosition(ButtonEvent buttonEvent) {

        if (currentPosition != questions.size()) {
            LogUtils2.log("AnswerToTaskActivity.goOnRightNum = " + goOnRightNum + "  , continuousAnswerRemindersCount = " + continuousReminderCount);
            // The celebration fires when goOnRightNum equals continuousReminderCount and is below
            // the question count. For example, with 10 questions, a count of 3 and goOnRightNum 3,
            // it fires.
            if (questions.size() > goOnRightNum && goOnRightNum == continuousReminderCount) {
                final AppCompatButton button = buttonEvent.getButton();
                if (button != null) {
                    button.setClickable(false);
                }
                // Moves goOnRightNum well away from continuousReminderCount so the same streak
                // does not fire again; loads and retries reset it to 0.
                goOnRightNum = -100;

                flashGifImage.setVisibility(View.VISIBLE);
                flashGifImage.setImageResource(R.mipmap.answer_right_gif);

                soundPlayer.play(8);

                // Both threads start together. The flash GIF shows for 1 s, then the five-star
                // layout shows until the 3 s thread hides it, about 2 s on screen.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    flashGifImage.setVisibility(View.GONE);
                                    fiveStarLayout.setVisibility(View.VISIBLE);

                                }
                            });
                        } catch (Exception e) {
                            //处理异常
                            e.printStackTrace();
                        }
                    }
                }.start();

                // After 3 s the answer button accepts taps again, the overlay closes, and the
                // pager moves on one page.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (button != null) {
                                        button.setClickable(true);
                                    }
                                    fiveStarLayout.setVisibility(View.GONE);

                                    // pageCursor holds the page after the pager's current one and
                                    // is reset to 0 whenever question data is loaded. The pager is
                                    // moved to that page.
                                    pageCursor = viewPager.getCurrentItem() + 1;
                                    LogUtils2.log("setCurrentPosition = " + pageCursor);
                                    viewPager.setCurrentItem(pageCursor);

                                }
                            });
                        } catch (Exception e) {
                            //处理异常
                            e.printStackTrace();
                        }
                    }
                }.start();

            } else {
                // Without a celebration the pager moves on at once.
                pageCursor = viewPager.getCurrentItem() + 1;
                LogUtils2.log("setCurrentPosition == " + pageCursor);
                viewPager.setCurrentItem(pageCursor);
            }
        } else {
            // On the last question the pager moves straight to the result page, with no
            // celebration check.
            pageCursor = viewPager.getCurrentItem() + 1;
            LogUtils2.log("setCurrentPosition ===== " + pageCursor);
            viewPager.setCurrentItem(pageCursor);
        }
    }


    /**
     * Serves pages straight from pageFragments, so the list must be updated before
     * notifyDataSetChanged is called.
     */
    class TaskPagerAdapter extends FragmentPagerAdapter {

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every item makes notifyDataSetChanged drop and
            // re-instantiate each page rather than keep the old ones in place.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through handleBackPressed and is consumed, so the default back action
        // never finishes the screen on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Type 2 and any non-zero successStatus close at once. Otherwise the screen closes if nothing
     * is answered or the result page is showing; with unanswered questions left, it asks whether
     * to submit first.
     */
    private void handleBackPressed() {
        if (taskType == 2) {

            finish();

        } else {
            if (successStatus == 0) {

                // Recounts first, so the decision uses current answers rather than the counts from
                // the last page change.
                countResults();

                if (rightNum + wrongNum == 0) {

                    finish();

                } else {

                    if (currentPosition == questions.size() + 1) {

                        finish();
                    } else {
                        // 还有未答的题
                        if (rightNum + wrongNum <= questions.size()) {

                            // For example, with 10 questions and 3 answered, this popup appears. A
                            // submitType of 1 sends the answers and closes the screen; any other
                            // value leaves it open.
                            new SubmitExitPopup(AnswerToTaskActivity.this, new SubmitExitPopup.OnSubmitListener() {
                                @Override
                                public void onSubmit(int submitType) {

                                    if (submitType == 1) {

                                        UpTaskBean upTaskBean = buildUpTaskBean();
                                        if (answerState != 2 && upTaskBean != null && upTaskBean.getTaskBeans().size() > 0) {
                                            // finish() follows right after the request, without
                                            // waiting for the reply.
                                            mViewModel.getDoSubmitAnswer(new Gson().toJson(upTaskBean.getTaskBeans()), taskId + "");
                                        }
                                        finish();
                                    }

                                }
                            }).show(R.layout.activity_answer_task);
                        } else {
                            finish();
                        }
                    }
                }
            } else {
                finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the instance counts are cleared; the static goOnRightNum keeps its value.
        rightNum = 0;
        wrongNum = 0;
        // Balances the register call in onCreate, so no further events are delivered to this
        // finished activity.
        EventBus.getDefault().unregister(AnswerToTaskActivity.this);
    }


}
