package com.gardario.haofangfa.talkshow.view.activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ChineseAndEnglishBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.listener.AppBarStateChangeListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.ClickImageView;
import com.gardario.haofangfa.talkshow.widget.LoadingDialog;
import com.gardario.haofangfa.talkshow.widget.MP3SeekBar;
import com.gardario.haofangfa.talkshow.widget.MyPlayWebView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Audio playback screen with a collapsing header, an intro/detail section of web views, and a
 * full-screen bilingual subtitle panel (rl_zimu) with its own play controls.
 */
public class BackgroundPlayMP3Activity extends BaseActivity<ClassDetailsViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {
    private ImageView ivBack;
    private ImageView ivShare;
    private TextView tvTitle;
    private TextView tvAuthor;
    private TextView tvSpeak;
    private TextView tvSpeed;
    private ClickImageView ivBack15;
    private ClickImageView ivForward;
    private LinearLayout mp3Menu;
    private ImageView ivPre;
    private ImageView ivPlay;
    private ImageView bufferIcon;
    private ImageView ivList;
    private LinearLayout listMenu;
    private LinearLayout ll_study_details;
    private LinearLayout ll_echemenu;
    private LinearLayout eduLayout;
    private CollapsingToolbarLayout mp3ToolbarLayout;
    private Toolbar mp3Toolbar;
    private LinearLayout aiMenu;
    private ImageView commentImage;
    private LinearLayout subTaskLayout;
    private ImageView ivIcon;
    private LinearLayout subTaskLayoutCollect;
    private LinearLayout subTaskLayoutDownload;
    private RelativeLayout dataMenu;
    private TextView tvComment;
    private ImageView coolectionIcon;
    private TextView tvDownload;
    private FrameLayout root_view;
    private ConstraintLayout root_view_2;
    private ConstraintLayout root_view_3;
    private ImageView favoriteIcon;
    private ImageView zmMenu;
    private TextView tvStudy;
    private MyPlayWebView mpwWeb;
    private MyPlayWebView webWxGroupInfo;
    private MyPlayWebView webSpeaker;
    private MyPlayWebView webPurchaseInstructions;
    private TextView tv_page_num;
    private LoadingDialog loadingDialog;
    private LinearLayout zmMenu01;
    private ImageView bannerCloseImage;
    private ImageView download;
    private ImageView iv_see_all;
    private TextView tvColl;
    private TextView tv_ai;
    private View line_sulan;
    private LinearLayout ll_detail_tro;
    private LinearLayout ll_detail_sulan;
    private LinearLayout ll_play_english_word;
    private ImageView iv_go_class;
    private ImageView iv_play_english_word_loading;
    private GifImageView iv_play_english_word_loading_gif;
    private LinearLayout ll_word;
    private TextView tv_chinese_word;
    private TextView tv_english_word;
    private ImageView iv_word_big;
    private TextView tv_word_content;
    private RecyclerView recyclerView;
    private RelativeLayout rl_zimu;
    private ImageView iv_zimu_back;
    private LinearLayout ll_see_isshow;
    private ImageView iv_zimu_isshow;
    private TextView tv_zimu_isshow;
    private Banner mp3PlayBanner;
    private AppBarLayout appBarLayout;
    private RecyclerView recommend_recyclerView;
    private ViewGroup.LayoutParams layoutParams;
    private TextView tv_repeat;
    private LinearLayout ll_net_no;
    private LinearLayout ll_introduce;
    private LinearLayout ll_title_tro;
    private TextView tv_tro;
    private View line_tro;
    private LinearLayout ll_title_sulan;
    private TextView tv_sulan;
    private String chineseText;
    private String englishText;
    private LinearLayout ll_see_isplay;
    private ImageView iv_zimu_isplay;
    private TextView tv_zimu_isplay;
    private ImageView iv_zimu_small;
    private ImageView iv_zimu_rePlay;
    private RecyclerView recy_zimu;
    private MP3SeekBar mp3_zimu_seek;
    private TextView tv_zimu_speed;
    private ClickImageView next_zimu_15;
    private ImageView iv_zimu_play;
    private ClickImageView forward_zimu_15;
    private ImageView iv_zimu_timer;
    /**
     * Stays null until an adapter is assigned elsewhere, so every refresh below checks for null
     * first.
     */
    private com.zhy.adapter.recyclerview.CommonAdapter<ChineseAndEnglishBean> bilingualAdapter;
    private LinearLayoutManager linearLayoutManager2;
    private TextView tvMp3PlayTime;
    private TextView tvTime;
    private TextView tv_play_time;
    private TextView tv_now_open;
    private TextView tvRePlay;
    private TextView tv_see_all;
    private NestedScrollView scrollView;
    private LinearLayout zmMenu02;
    private LinearLayout ll_play_more;
    private LinearLayout recy_ll_see_all;
    private MP3SeekBar sbPlay;
    private LinearLayout ll_timer;
    private LinearLayout llIconMenu;
    private LinearLayout header_title;
    /**
     * Cleared before each retry so the reload starts from an empty page list.
     */
    private List<PlayChapterPageListBean.DataBean> pageList = new ArrayList<>();
    private boolean isEnglishMode = false;
    /**
     * Header background used once the app bar has collapsed past the threshold in onScrollOffset.
     */
    private String grayColor = "#7A7F80";
    /**
     * Read once when the activity is created. ll_see_isplay writes it back to the application, so
     * a later instance of this screen opens in the last chosen mode: 0 highlights the Chinese
     * line, anything else the English line.
     */
    private int languageMode = ECApplication.getInstance().getPollInterval();
    /**
     * Index of the current subtitle row, used as the scroll target whenever the panel opens,
     * refreshes or the user taps to return.
     */
    private int clickCount = 0;
    /**
     * 0/1 toggle for the subtitle show/hide button: 0 means the secondary text is shown and the
     * button offers to hide it.
     */
    private int downloadCount = 0;
    /**
     * Panel copy of languageMode, reset from it each time the panel opens, then flipped by the
     * play-language button.
     */
    private int languageMode2 = 0;
    /**
     * Flips between 0 and 1 on every language switch.
     */
    private int failedCount = 0;
    private int selectedTab = 0;

    public class JsBridge {
        @JavascriptInterface
        public void startPhotoActivity(String paramsntent) {
            // Empty strings are ignored and nothing is logged. The method only logs and never
            // starts anything.
            if (!paramsntent.isEmpty()) {
                LogUtils2.log(" JavascriptInterface = " + paramsntent);
            }
        }
    }

    /**
     * Binds every view and wires the click, scroll and app-bar listeners. It must run after the
     * content view is set, or findViewById returns null and the listener setup below throws.
     */
    private void initView() {
        scrollView = (NestedScrollView) findViewById(R.id.nscrollview);
        tvMp3PlayTime = (TextView) findViewById(R.id.tv_mp3_play_time);
        ll_timer = (LinearLayout) findViewById(R.id.ll_mp3_play_time);
        sbPlay = (MP3SeekBar) findViewById(R.id.mp3_seek);
        ivBack = (ImageView) findViewById(R.id.iv_mp3_back);
        ivShare = (ImageView) findViewById(R.id.iv_mp3_share);
        tvTitle = (TextView) findViewById(R.id.tv_mp3_title);
        tvAuthor = (TextView) findViewById(R.id.tv_mp3_head_title);
        header_title = (LinearLayout) findViewById(R.id.ll_mp3_head_title);
        tvSpeak = (TextView) findViewById(R.id.tv_mp3_speak);
        llIconMenu = (LinearLayout) findViewById(R.id.ll_mp3_speed);
        tvSpeed = (TextView) findViewById(R.id.tv_mp3_speed);
        ivBack15 = (ClickImageView) findViewById(R.id.iv_mp3_back_15);
        ivForward = (ClickImageView) findViewById(R.id.iv_mp3_forward_15);
        mp3Menu = (LinearLayout) findViewById(R.id.ll_mp3_timer);
        ivPre = (ImageView) findViewById(R.id.iv_mp3_pre);
        ivPlay = (ImageView) findViewById(R.id.iv_mp3_play);
        bufferIcon = (ImageView) findViewById(R.id.iv_mp3_buffer);
        ivList = (ImageView) findViewById(R.id.iv_mp3_next);
        listMenu = (LinearLayout) findViewById(R.id.ll_mp3_list);
        ll_study_details = (LinearLayout) findViewById(R.id.ll_mp3_think);
        ll_echemenu = (LinearLayout) findViewById(R.id.ll_mp3_data);
        eduLayout = (LinearLayout) findViewById(R.id.ll_mp3_invite);

        mp3Toolbar = (Toolbar) findViewById(R.id.toolbar);
        mp3ToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        aiMenu = (LinearLayout) findViewById(R.id.ll_mp3_comment);
        commentImage = (ImageView) findViewById(R.id.iv_mp3_comment);
        subTaskLayout = (LinearLayout) findViewById(R.id.ll_mp3_task);
        ivIcon = (ImageView) findViewById(R.id.iv_mp3_collection);
        subTaskLayoutCollect = (LinearLayout) findViewById(R.id.ll_mp3_download);
        tvColl = (TextView) findViewById(R.id.tc_member_mp3_timer_close);

        tvComment = (TextView) findViewById(R.id.tv_mp3_comment);
        coolectionIcon = (ImageView) findViewById(R.id.iv_mp3_download);
        tvDownload = (TextView) findViewById(R.id.tv_mp3_download);
        subTaskLayoutDownload = (LinearLayout) findViewById(R.id.ll_mp3_recommend);

        dataMenu = (RelativeLayout) findViewById(R.id.rl_mp3_recommend_list);
        root_view = (FrameLayout) findViewById(R.id.root_view);
        root_view_2 = (ConstraintLayout) findViewById(R.id.root_view_2);
        root_view_3 = (ConstraintLayout) findViewById(R.id.root_view_3);

        favoriteIcon = (ImageView) findViewById(R.id.iv_mp3_see_class);
        tvStudy = (TextView) findViewById(R.id.tv_mp3_studay);

        mpwWeb = (MyPlayWebView) findViewById(R.id.test_webview);
        webWxGroupInfo = (MyPlayWebView) findViewById(R.id.web_wxGroupInfo);
        webSpeaker = (MyPlayWebView) findViewById(R.id.web_speaker);
        webPurchaseInstructions = (MyPlayWebView) findViewById(R.id.web_purchaseInstructions);
        tv_page_num = (TextView) findViewById(R.id.tv_page_num);
        mp3PlayBanner = (Banner) findViewById(R.id.banner);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        zmMenu = (ImageView) findViewById(R.id.iv_mp3_talk_try_listen);
        // Removes the seek bar's padding so its track runs from edge to edge.
        sbPlay.setPadding(0, 0, 0, 0);
        zmMenu01 = (LinearLayout) findViewById(R.id.ll_play_integral);
        bannerCloseImage = (ImageView) findViewById(R.id.iv_play_integral_close);
        download = (ImageView) findViewById(R.id.iv_play_integral_status);
        tvTime = (TextView) findViewById(R.id.tv_time);
        zmMenu02 = (LinearLayout) findViewById(R.id.ll_bg_nobuy);
        tv_play_time = (TextView) findViewById(R.id.tv_play_time);
        tv_now_open = (TextView) findViewById(R.id.tv_now_open);
        tvRePlay = (TextView) findViewById(R.id.tv_re_play);
        recommend_recyclerView = (RecyclerView) findViewById(R.id.recy_recommend);
        tv_see_all = (TextView) findViewById(R.id.tv_see_all);
        iv_see_all = (ImageView) findViewById(R.id.iv_see_all);
        ll_play_more = (LinearLayout) findViewById(R.id.ll_play_more);
        ll_net_no = (LinearLayout) findViewById(R.id.ll_net_no);
        ll_introduce = (LinearLayout) findViewById(R.id.ll_introduce);
        tv_repeat = (TextView) findViewById(R.id.tv_repeat);
        ll_title_tro = (LinearLayout) findViewById(R.id.ll_title_tro);
        tv_tro = (TextView) findViewById(R.id.tv_tro);
        line_tro = findViewById(R.id.line_tro);
        ll_title_sulan = (LinearLayout) findViewById(R.id.ll_title_sulan);
        tv_sulan = (TextView) findViewById(R.id.tv_sulan);
        tv_ai = (TextView) findViewById(R.id.tv_ai);
        line_sulan = findViewById(R.id.line_sulan);
        ll_detail_tro = (LinearLayout) findViewById(R.id.ll_detail_tro);
        ll_detail_sulan = (LinearLayout) findViewById(R.id.ll_detail_sulan);
        ll_play_english_word = (LinearLayout) findViewById(R.id.ll_play_english_word);
        iv_play_english_word_loading = (ImageView) findViewById(R.id.iv_play_english_word_loading);
        iv_play_english_word_loading_gif = (GifImageView) findViewById(R.id.iv_play_english_word_loading_gif);
        iv_go_class = (ImageView) findViewById(R.id.iv_go_class);
        ll_word = (LinearLayout) findViewById(R.id.ll_word);
        tv_chinese_word = (TextView) findViewById(R.id.tv_chinese_word);
        tv_english_word = (TextView) findViewById(R.id.tv_english_word);
        iv_word_big = (ImageView) findViewById(R.id.iv_word_big);
        tv_word_content = (TextView) findViewById(R.id.tv_word_content);
        initWordViews();

        recyclerView = (RecyclerView) findViewById(R.id.recy_sulan);
        rl_zimu = (RelativeLayout) findViewById(R.id.rl_zimu);
        iv_zimu_back = (ImageView) findViewById(R.id.iv_zimu_back);
        ll_see_isshow = (LinearLayout) findViewById(R.id.ll_zimu_isshow);
        iv_zimu_isshow = (ImageView) findViewById(R.id.iv_zimu_isshow);
        tv_zimu_isshow = (TextView) findViewById(R.id.tv_zimu_isshow);
        ll_see_isplay = (LinearLayout) findViewById(R.id.ll_zimu_isplay);
        iv_zimu_isplay = (ImageView) findViewById(R.id.iv_zimu_isplay);
        tv_zimu_isplay = (TextView) findViewById(R.id.tv_zimu_isplay);
        iv_zimu_small = (ImageView) findViewById(R.id.iv_zimu_small);
        iv_zimu_rePlay = (ImageView) findViewById(R.id.iv_zimu_rePlay);
        recy_zimu = (RecyclerView) findViewById(R.id.recy_zimu);
        mp3_zimu_seek = (MP3SeekBar) findViewById(R.id.mp3_zimu_seek);
        tv_zimu_speed = (TextView) findViewById(R.id.tv_zimu_speed);
        next_zimu_15 = (ClickImageView) findViewById(R.id.iv_zimu_mp3_back_15);
        iv_zimu_play = (ImageView) findViewById(R.id.iv_zimu_play);
        forward_zimu_15 = (ClickImageView) findViewById(R.id.iv_zimu_mp3_foward_15);
        iv_zimu_timer = (ImageView) findViewById(R.id.iv_zimu_timer);

        recy_ll_see_all = (LinearLayout) findViewById(R.id.ll_see_all);
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setMessage("loading......");//设置加载文字
        loadingDialog.setCancelable(true);//设置点击返回键可以退出Dialog

        // The same LayoutParams object is kept in a field and reused by the see-all toggle. The
        // first web view starts collapsed at 400dp, and the toggle switches it between that and
        // WRAP_CONTENT.
        layoutParams = mpwWeb.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(400.0F);
        mpwWeb.setLayoutParams(layoutParams);

        tv_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying without a connection only shows a toast. The page list stays as it is.
                if (!NetworkUtils.isConnected()) {

                    ToastUtils.show(getString(R.string.no_net));
                    return;
                }
                pageList.clear();
                initPlayerInfo();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

            }

            @Override
            public void onScrollOffset(int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
                // collapses, hence the abs. From 28dp of collapse onward the header shows the
                // author line on gray. Below that the header is transparent and the line keeps its
                // space as INVISIBLE.
                if (Math.abs(verticalOffset) >= DensityUtils.dp2px(28.0F)) {
                    tvAuthor.setVisibility(View.VISIBLE);
                    header_title.setBackgroundColor(Color.parseColor(grayColor));
                } else {
                    tvAuthor.setVisibility(View.INVISIBLE);
                    header_title.setBackgroundColor(getResources().getColor(R.color.trans));
                }
            }
        });

        recy_ll_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text is also the expanded/collapsed state. Expanding shows the three
                // extra web views and lets the first one wrap its content. Collapsing hides them
                // and restores the 400dp height. A label matching neither string makes the click
                // do nothing.
                if (tv_see_all.getText().equals("点击查看全部")) {
                    tv_see_all.setText("点击收起");
                    iv_see_all.setBackgroundResource(R.mipmap.arrow_up_mp);
                    webWxGroupInfo.setVisibility(View.VISIBLE);
                    webSpeaker.setVisibility(View.VISIBLE);
                    webPurchaseInstructions.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mpwWeb.setLayoutParams(layoutParams);
                } else
                if (tv_see_all.getText().equals("点击收起")) {
                    tv_see_all.setText("点击查看全部");
                    iv_see_all.setBackgroundResource(R.mipmap.arrow_down_mp);
                    webWxGroupInfo.setVisibility(View.GONE);
                    webSpeaker.setVisibility(View.GONE);
                    webPurchaseInstructions.setVisibility(View.GONE);
                    layoutParams.height = DensityUtils.dp2px(400.0F);
                    mpwWeb.setLayoutParams(layoutParams);
                }
            }
        });

        ll_title_tro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                line_tro.setVisibility(View.VISIBLE);
                line_sulan.setVisibility(View.INVISIBLE);
                tv_tro.setTextColor(getResources().getColor(R.color.color_222325));
                tv_sulan.setTextColor(getResources().getColor(R.color.color_898580));
                tv_ai.setTextColor(getResources().getColor(R.color.color_898580));
                ll_detail_tro.setVisibility(View.VISIBLE);
                ll_detail_sulan.setVisibility(View.GONE);
                selectedTab = 0;
            }
        });

        ll_title_tro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                line_tro.setVisibility(View.VISIBLE);
                line_sulan.setVisibility(View.INVISIBLE);
                tv_tro.setTextColor(getResources().getColor(R.color.color_222325));
                tv_sulan.setTextColor(getResources().getColor(R.color.color_898580));
                tv_ai.setTextColor(getResources().getColor(R.color.color_898580));
                ll_detail_tro.setVisibility(View.VISIBLE);
                ll_detail_sulan.setVisibility(View.GONE);
                selectedTab = 1;
            }
        });

        ll_title_sulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                line_tro.setVisibility(View.INVISIBLE);
                line_sulan.setVisibility(View.VISIBLE);
                tv_tro.setTextColor(getResources().getColor(R.color.color_898580));
                tv_sulan.setTextColor(getResources().getColor(R.color.color_222325));
                tv_ai.setTextColor(getResources().getColor(R.color.color_222325));
                ll_detail_tro.setVisibility(View.GONE);
                ll_detail_sulan.setVisibility(View.VISIBLE);
            }
        });

        iv_word_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_zimu.setVisibility(View.VISIBLE);
                // Opening the panel syncs it to the stored mode. The highlighted line is the
                // language now playing, and the buttons offer the other one.
                if (languageMode == 0) {
                    tv_chinese_word.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                    tv_english_word.setBackground(null);
                    tv_zimu_isplay.setText("播放英文");
                    tv_zimu_isshow.setText("隐藏英文");
                    languageMode2 = 0;
                } else {
                    tv_chinese_word.setBackground(null);
                    tv_english_word.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                    tv_zimu_isplay.setText("播放原文");
                    tv_zimu_isshow.setText("隐藏原文");
                    languageMode2 = 1;
                }
                // wait for the subtitle panel to lay out before scrolling to the current line
                ThreadUtils.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Sleeping on a ThreadUtils worker keeps the UI thread responsive during
                        // the 600ms wait. Only the scroll itself is posted back to the UI thread.
                        try {
                            Thread.sleep(600);
                            BackgroundPlayMP3Activity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // clickCount is read when the delayed task runs, not when the
                                    // panel was tapped. If the adapter or layout manager is still
                                    // unset, the scroll is skipped.
                                    if (recy_zimu != null && linearLayoutManager2 != null) {
                                        LogUtils2.log("smoothScrollToPosition  ==== " + clickCount);
                                        linearLayoutManager2.scrollToPositionWithOffset(clickCount, 0);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // An interrupted sleep lands here, and the panel then stays at its
                            // current position.
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

        iv_zimu_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_zimu.setVisibility(View.GONE);
            }
        });

        iv_zimu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_zimu.setVisibility(View.GONE);
            }
        });

        ll_see_isshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the icon and label change here. Rows pick up the new downloadCount when the
                // adapter rebinds below. The label names the secondary language from
                // languageMode2.
                if (downloadCount == 0) {
                    iv_zimu_isshow.setImageResource(R.mipmap.zimu_yan_show);// 显示图标
                    if (languageMode2 == 0) {
                        tv_zimu_isshow.setText("显示英文");
                    } else {
                        tv_zimu_isshow.setText("显示原文");
                    }
                    downloadCount = 1;// 做个标记
                } else {
                    iv_zimu_isshow.setImageResource(R.mipmap.zimu_yan_hide);// 隐藏图标
                    if (languageMode2 == 0) {
                        tv_zimu_isshow.setText("隐藏英文");
                    } else {
                        tv_zimu_isshow.setText("隐藏原文");
                    }
                    downloadCount = 0;// 做个标记
                }
                // Rebinding can shift row positions, so the list is scrolled back to the current
                // line afterwards.
                if (bilingualAdapter != null) {
                    bilingualAdapter.notifyDataSetChanged();
                }
                if (recy_zimu != null && linearLayoutManager2 != null) {
                    linearLayoutManager2.scrollToPositionWithOffset(clickCount, 0);
                }
            }
        });

        ll_see_isplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //1. 判断当前是英文还是原文字幕
                if (languageMode2 == 0) {
                    tv_zimu_isplay.setText("播放原文");
                    if (downloadCount == 0) {
                        tv_zimu_isshow.setText("隐藏原文");
                    } else {
                        tv_zimu_isshow.setText("显示原文");
                    }
                    // Switching to English: the play button now offers the original. The show/hide
                    // label keeps its current state but names the new language.
                    loadEnglishVideoUrl(englishText);
                    languageMode2 = 1; // 记录当前显示的语言类型
                    tv_chinese_word.setBackground(null);
                    tv_english_word.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                    // Saved to the application so the next launch of this screen starts in the
                    // same language (see the languageMode initializer).
                    languageMode = 1;
                    ECApplication.getInstance().setPollInterval(languageMode);
                } else {
                    tv_zimu_isplay.setText("播放英文");
                    if (downloadCount == 0) {
                        tv_zimu_isshow.setText("隐藏英文");
                    } else {
                        tv_zimu_isshow.setText("显示英文");
                    }
                    languageMode2 = 0; // 记录当前显示的语言类型
                    // Switching back to the original audio is the mirror of the branch above, and
                    // it also saves mode 0.
                    loadVideoPlayUrl(chineseText);
                    tv_chinese_word.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                    tv_english_word.setBackground(null);
                    languageMode = 0;
                    ECApplication.getInstance().setPollInterval(languageMode);
                }
                // Toggled on each switch, so an even number of switches returns it to its starting
                // value.
                if (failedCount == 0) {
                    failedCount = 1;
                } else {
                    failedCount = 0;
                }
                if (bilingualAdapter != null) {
                    bilingualAdapter.notifyDataSetChanged();
                }
                if (recy_zimu != null && linearLayoutManager2 != null) {
                    linearLayoutManager2.scrollToPositionWithOffset(clickCount, 0);
                }
                // Set after the first language switch in this instance and never cleared here.
                isEnglishMode = true;
            }
        });

        recy_zimu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only once scrolling stops, so the return button doesn't flicker during a
                // fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Assumes the subtitle list uses a LinearLayoutManager. Any other manager
                    // would throw ClassCastException here.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // hide the "back to current line" button once the current line is in view
                    if (lastVisibleItem == clickCount) {
                        iv_zimu_rePlay.setVisibility(View.GONE);
                        LogUtils2.log("=========lastVisiblePosition=======" + lastVisibleItem);
                    } else {
                        iv_zimu_rePlay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        iv_zimu_rePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden right away. If the scroll doesn't land the current line as the last
                // visible row, the idle check above shows the button again.
                iv_zimu_rePlay.setVisibility(View.GONE);
                if (recy_zimu != null && linearLayoutManager2 != null) {
                    linearLayoutManager2.scrollToPositionWithOffset(clickCount, 0);
                }
            }
        });
    }
}
