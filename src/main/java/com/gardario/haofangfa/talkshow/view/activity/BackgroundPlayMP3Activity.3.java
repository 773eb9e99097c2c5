package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.ChineseAndEnglishBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.videowidget.view.utils.TimeFormatUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.ClickImageView;
import com.gardario.haofangfa.talkshow.widget.MP3SeekBar;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import java.util.ArrayList;
import java.util.List;

public class BackgroundPlayMP3Activity extends BaseActivity<ClassDetailsViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener{

    private ImageView headerImage;
    private ImageView bg_icon;
    private ClickImageView last15Image;
    private ClickImageView lastImg;
    private LinearLayout last15Layout;
    private ImageView last15Icon;
    private ImageView playImage;
    private ImageView loadingImage;
    private ImageView listImage;
    private LinearLayout listLayout;
    private LinearLayout downloadLayout;
    private LinearLayout collectLayout;
    private LinearLayout shareLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout autoLayout;
    private LinearLayout chapterLayout;
    private ImageView autoIcon;
    private LinearLayout chapterTitleLayout;
    private LinearLayout myLayout;
    private ImageView downloadImage;
    private TextView downloadText;
    private int courseId;
    private ImageView previousImage;
    private ImageView shareImage;
    private boolean autoPlayNext;
    private Animation rotateAnimation;
    private ImageView closePlayRateImage;
    private ImageView playRateImage;
    private long currentPosition;
    private LinearLayout englishLayout;
    private ImageView back3;
    private TextView last15Text2;
    private TextView btnPlayText;
    private RecyclerView autoChapterRecycler;
    private List<ChapterPlayBean.DataBean.TingwuAutoChaptersBean> autoChapters;
    private CommonAdapter<ChapterPlayBean.DataBean.TingwuAutoChaptersBean> autoChapterAdapter;
    private List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.ChineseChineseSegmentListBean> chineseSegments;
    private List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.EnglishChineseSegmentListBean> englishSegments;
    private TextView subtitleModeText;
    private RecyclerView recommendRecycler;
    private List<ChapterPlayBean.DataBean.ChapterRecommendListBean> recommendList;
    private CommonAdapter<ChapterPlayBean.DataBean.ChapterRecommendListBean> recommendAdapter;
    private int chapterType;
    private int accessLevel;
    private ImageView shareIconImage;
    private RecyclerView showLyric;
    private MP3SeekBar subtitleSeekBar;
    private TextView seekBarTimeText;
    private ClickImageView moreImage;
    private ImageView languageSwitchImage;
    private ClickImageView subtitleControlImage;
    private ImageView subtitleIconImage;
    private List<ChineseAndEnglishBean> bilingualList;
    private CommonAdapter<ChineseAndEnglishBean> bilingualAdapter;
    private LinearLayoutManager subtitleLayoutManager;
    private TextView titleText;
    private TextView last30Label;
    private TextView last30Text;
    private TextView next30Text;
    private NestedScrollView scrollView;
    private MP3SeekBar seekBar;
    private LinearLayout bottomControlLayout;
    private LinearLayout headerLayout;
    private int chapterId = -1;
    private List<PlayChapterPageListBean.DataBean> pageList = new ArrayList<>();
    private boolean isSeeking = false;
    private int nearPosition = 0;
    private int lastClickIndex = -1;
    private boolean isUserScrolling = false;
    private int translationMode = 0;
    private int audioLanguageMode = 0;
    private int subtitleOrder = 0;

    /**
     * Page JavaScript calls these methods on a WebView background thread, not the UI thread. Only
     * a non-empty id is logged.
     */
    public class JsBridge {
        @JavascriptInterface
        public void startPhotoActivity(String spaceId) {
            if (!spaceId.isEmpty()) {
                LogUtils2.d(" JavascriptInterface = " + spaceId);
            }
        }
    }
    /**
     * This runs on every focus gain, so closing a dialog or returning from another screen shows
     * the loading dialog again while the setting is enabled.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (SettingsUtils.isIntegralWardPending(this)){
                showLoadingDialog();
            }
        }
    }

    /**
     * Every view listed here is handled by this activity's onClick. A clickable view missing from
     * this list gets no click handling.
     */
    private void bindClickListeners() {
        headerImage.setOnClickListener(this);
        bg_icon.setOnClickListener(this);
        bottomControlLayout.setOnClickListener(this);
        last15Image.setOnClickListener(this);
        lastImg.setOnClickListener(this);
        last15Layout.setOnClickListener(this);
        last15Icon.setOnClickListener(this);
        listImage.setOnClickListener(this);
        playImage.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        autoLayout.setOnClickListener(this);
        autoIcon.setOnClickListener(this);
        chapterLayout.setOnClickListener(this);
        chapterTitleLayout.setOnClickListener(this);
        previousImage.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        closePlayRateImage.setOnClickListener(this);
        playRateImage.setOnClickListener(this);
        last30Label.setOnClickListener(this);
        last30Text.setOnClickListener(this);
        next30Text.setOnClickListener(this);
        myLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);
        back3.setOnClickListener(this);
        btnPlayText.setOnClickListener(this);
        last15Text2.setOnClickListener(this);
        languageSwitchImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        subtitleControlImage.setOnClickListener(this);
        subtitleIconImage.setOnClickListener(this);
        seekBarTimeText.setOnClickListener(this);
    }

    /**
     * The adapters are built on these list instances, so later updates must change the lists in
     * place, as the clear calls do, rather than replace them.
     */
    private void initRecyclerViews() {
        recommendList = new ArrayList<>();
        recommendRecycler.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new CommonAdapter<ChapterPlayBean.DataBean.ChapterRecommendListBean>(BackgroundPlayMP3Activity.this, R.layout.fragment_home_late_item_ex, recommendList) {

            @Override
            protected void convert(ViewHolder holder, ChapterPlayBean.DataBean.ChapterRecommendListBean bean, int position) {
                ConstraintLayout cl_bg = holder.getView(R.id.cl_bg);
                holder.setText(R.id.tv_home_late_title, bean.getChapterName())
                        .setText(R.id.tv_home_late_speaker, bean.getSpeakerName())
                        .setText(R.id.tv_home_late_play_num, "播放量" + bean.getPlayTotal());
                ImageLoader2.loadImageNoResize(BackgroundPlayMP3Activity.this, bean.getImgPath(), (ImageView) holder.getView(R.id.iv_home_late_icon));

            }
        };
        recommendRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The chapter id must be read before recommendList is cleared, or get(position)
                // would throw. initPlayerInfo then reloads using the new chapterId.
                chapterId = recommendList.get(position).getChapterId();
                recommendList.clear();
                pageList.clear();
                initPlayerInfo();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rotateAnimation = AnimationUtils.loadAnimation(this,R.anim.rotate_anim_play);
        // When autoPlayNext is set the spinner stays hidden and progress is kept. Otherwise both
        // bars reset to 0 before their listeners are attached below.
        if (autoPlayNext){
            loadingImage.setAnimation(null);
            loadingImage.setVisibility(View.GONE);
        }else {
            loadingImage.setAnimation(rotateAnimation);
            loadingImage.setVisibility(View.VISIBLE);
            seekBar.setProgress(0);
            subtitleSeekBar.setProgress(0);
        }

        subtitleSeekBar.setOnProgressChangedListener(new MP3SeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(MP3SeekBar bar, float progress, boolean fromUser) {
                // Unlike the main bar, the subtitle bar records every position without an access
                // check. currentPosition is read again in onStopTrackingTouch to find the matching
                // subtitle row.
                currentPosition = Math.round(progress);
                long max =Math.round(bar.getMax());
                String progressText = TimeFormatUtils.formatDuration(currentPosition) + "/" + TimeFormatUtils.formatDuration(max);
                subtitleSeekBar.setProgressText(progressText);
            }

            @Override
            public void onStartTrackingTouch(MP3SeekBar bar) {
                // isSeeking stays true from touch-down until release.
                isSeeking = true;

            }

            @Override
            public void onStopTrackingTouch(MP3SeekBar bar) {
                isSeeking = false;
                // Both seek bars and a subtitle tap send the same action with a long "pro" extra.
                // The receiver reads one type for all three, so keep the value a long.
                long pro = Math.round(bar.getProgress());
                Intent intent = new Intent();
                intent.setAction("talkshow_to_service_play_operate_seek_poi");
                intent.putExtra("pro", pro);
                sendBroadcast(intent);

                //滚动联动
                if (audioLanguageMode == 0){
                    // Segment timings are chosen to match the audio language: mode 0 searches the
                    // Chinese list, and any other value searches the English one.
                    nearPosition = KeyboardUtils.findChineseSegmentIndex( chineseSegments,currentPosition);
                }else {
                    nearPosition = KeyboardUtils.findEnglishSegmentIndex( englishSegments,currentPosition);
                }
                lastClickIndex = nearPosition;
                if (bilingualAdapter != null){
                    // A full rebind is needed because each row's highlight depends on
                    // nearPosition, not on its own data.
                    bilingualAdapter.notifyDataSetChanged();
                }
                if (showLyric != null && subtitleLayoutManager != null){
                    // An offset of 0 puts the matched segment at the top of the visible list.
                    subtitleLayoutManager.scrollToPositionWithOffset(nearPosition, 0);
                }
            }
        });

        seekBar.setOnProgressChangedListener(new MP3SeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(MP3SeekBar bar, float progress, boolean fromUser) {
                long position = Math.round(progress);
                long max =Math.round(bar.getMax());
                if (!KeyboardUtils.hasFullAccess( BackgroundPlayMP3Activity.this)) {

                    // Past the first tenth of the track the trial handling starts
                    if (position>= max /10) {
                        // For courseId 1000 the trial starts on any progress change past the
                        // threshold, even one not made by the user. Other courses start it only on
                        // a user drag, and only when neither chapterType nor accessLevel is 1.
                        if (courseId == 1000){
                            startTryListen(1);
                        }else{
                            if (chapterType != 1 && accessLevel != 1){
                                if (fromUser){
                                    startTryListen(1);
                                    return ;
                                }
                            }
                        }

                    }
                    // Without full access this listener never updates currentPosition or the
                    // progress text, whether or not the threshold was reached. Only full-access
                    // users get the time label below.
                    return ;
                }
                currentPosition = position;
                String progressText = TimeFormatUtils.formatDuration(currentPosition) + "/" + TimeFormatUtils.formatDuration(max);
                seekBar.setProgressText(progressText);
            }

            @Override
            public void onStartTrackingTouch(MP3SeekBar bar) {
                isSeeking = true;

            }

            @Override
            public void onStopTrackingTouch(MP3SeekBar bar) {
                isSeeking = false;
                long pro = Math.round(bar.getProgress());
                Intent intent = new Intent();
                intent.setAction("talkshow_to_service_play_operate_seek_poi");
                intent.putExtra("pro", pro);
                sendBroadcast(intent);
            }
        });

        //自动章节
        autoChapters = new ArrayList<>();
        autoChapterRecycler.setLayoutManager(new LinearLayoutManager(this));
        autoChapterAdapter = new CommonAdapter<ChapterPlayBean.DataBean.TingwuAutoChaptersBean>(BackgroundPlayMP3Activity.this, R.layout.item_activity_su_lan, autoChapters) {

            @Override
            protected void convert(ViewHolder holder, ChapterPlayBean.DataBean.TingwuAutoChaptersBean bean, int position) {
                // Chapter start times are formatted the same way as the seek bar times.
                holder.setText(R.id.tv_time, TimeFormatUtils.formatDuration(bean.getStart()))
                        .setText(R.id.tv_title,bean.getHeadline())
                        .setText(R.id.tv_content,bean.getSummary());

            }
        };
        autoChapterRecycler.setAdapter(autoChapterAdapter);

        //音频句子联动列表
        bilingualList = new ArrayList<>();
        subtitleLayoutManager = new LinearLayoutManager(this);
        showLyric.setLayoutManager(subtitleLayoutManager);
        bilingualAdapter = new CommonAdapter<ChineseAndEnglishBean>(this,R.layout.item_activity_zimu, bilingualList) {
            @Override
            protected void convert(ViewHolder holder, ChineseAndEnglishBean bean, int position) {
                // Rows are never recycled, so a holder can't carry one row's highlight colour into
                // another. The cost is a new holder per bound row.
                holder.setIsRecyclable(false);
                TextView tv_chinese = holder.getView(R.id.tv_chinese);
                TextView tv_english = holder.getView(R.id.tv_english);
                // subtitleOrder 0 puts Chinese on the first line, and any other value swaps the
                // texts. tv_english then holds Chinese, and the visibility rules below act on the
                // second line whatever it shows.
                if(subtitleOrder == 0){
                    tv_chinese.setText(bean.getChinese());
                    tv_english.setText(bean.getEnglish());
                }else {
                    tv_chinese.setText(bean.getEnglish());
                    tv_english.setText(bean.getChinese());
                }
                // In either subtitle mode, translationMode 1 hides the second line and any other
                // value shows it.
                if (subtitleModeText.getText().toString().contains("原文")){
                    if (translationMode ==1){
                        tv_english.setVisibility(View.GONE);
                    }else {
                        tv_english.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (translationMode ==1){
                        tv_english.setVisibility(View.GONE);
                        tv_english.setVisibility(View.GONE);
                    }else {
                        tv_english.setVisibility(View.VISIBLE);
                    }
                }
                // Both colours are set in every bind, so a row that loses the highlight goes back
                // to the default colour.
                if (nearPosition == position){
                    tv_chinese.setTextColor(getResources().getColor(R.color.color_3B8CEE));
                    tv_english.setTextColor(getResources().getColor(R.color.color_3B8CEE));
                }else {
                    tv_chinese.setTextColor(getResources().getColor(R.color.color_222223));
                    tv_english.setTextColor(getResources().getColor(R.color.color_222223));
                }
            }
        };
        showLyric.setAdapter(bilingualAdapter);
        bilingualAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                shareIconImage.setVisibility(View.GONE);
                // Each row stores a start time for each language. audioLanguageMode picks the one
                // sent as the seek target.
                int startTimeIn = bilingualList.get(position).getChineseStartTime();
                int startTimeEn = bilingualList.get(position).getEnglishStartTime();
                LogUtils2.d("onItemClick  chineseStartTime = " + startTimeIn +"  englishStartTime = " + startTimeEn);
                Intent intent = new Intent();
                //为Intent指定Action
                intent.setAction("talkshow_to_service_play_operate_seek_poi");
                //添加数据
                if (audioLanguageMode == 0){
                    // Boxing to Long keeps the extra a long, matching the seek bars.
                    intent.putExtra("pro" , Long.valueOf(startTimeIn));
                }else{intent.putExtra("pro" , Long.valueOf(startTimeEn));}
                //发送广播
                sendBroadcast(intent);

                nearPosition = position;
                lastClickIndex = nearPosition;
                // The flag stays true for about 7000 ms after a tap. Each tap starts its own timer
                // thread, so an earlier tap's timer may clear it before a later tap's 7 s are up.
                isUserScrolling = true;
                bilingualAdapter.notifyDataSetChanged();
                LogUtils2.d("onItemClick  nearPos = " + nearPosition);
                ThreadUtils.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(7000);
                            isUserScrolling = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * A true b always shows the downloaded state. Otherwise the label depends on whether the
     * chapter has segments, and a null sectionInfo is treated like one without segments.
     */
    private void updateDownloadState(boolean b, ChapterPlayBean.DataBean sectionInfo) {
        if (b){
            downloadText.setText("已下载");
            downloadImage.setBackgroundResource(R.mipmap.mp3_download_yes);
        }else {
            if (sectionInfo != null ){
                if (sectionInfo.getTingwuChapterSegments() != null){
                    downloadText.setText("中文下载");
                    downloadImage.setBackgroundResource(R.mipmap.mp3_download_no);
                }else {
                    downloadText.setText("下载");
                    downloadImage.setBackgroundResource(R.mipmap.mp3_download_no);
                }
            }else {
                downloadText.setText("下载");
                downloadImage.setBackgroundResource(R.mipmap.mp3_download_no);
            }
        }

    }
}
