/*
 * Shows the signed-in member's study history. A header with avatar, name, VIP badge, membership
 * expiry and today's study time sits above a paged, pull-to-refresh list of played chapters. The
 * activity sets itself as the UI listener of MyViewModel, asks it for the first page and the
 * header data, and receives results in loadSuccess and loadFailure, keyed by request code.
 * pageIndex is shared state: refresh and retry reset it to 1 so the next result replaces the list,
 * and load-more increments it so results are appended. Tapping a row opens the chapter in the
 * audio player when its path mentions mp3 or MP3, and in the video detail screen otherwise.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogHeadBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.DateUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StatusLayoutListener so that clicks on the error and empty views reload page 1.
 */
public class PlayLogListActivity extends BaseActivity implements SimpleLoadListener, StatusLayoutListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private com.zhy.adapter.recyclerview.CommonAdapter<PlayLogListPagerBean.ChapterPlayRecordListBean.ListBean> adapter;
    /**
     * Owned by this activity and handed to the adapter, so it is changed in place and each change
     * is followed by notifyDataSetChanged.
     */
    private List<PlayLogListPagerBean.ChapterPlayRecordListBean.ListBean> playLogs;
    private StatusLayoutManager statusHelper;
    /**
     * 1-based number of the page last requested; loadSuccess compares it with 1 to choose between
     * replacing the list and appending to it.
     */
    private int pageIndex = 1;
    private TextView backView;
    private TextView titleView;
    private ImageView downloadView;
    private TextView nameView;
    private RoundedImageView logoView;
    private ImageView vipView;
    private LinearLayout taskLayout;
    private LinearLayout orderLayout;
    private LinearLayout seeDataLayout;
    private TextView timeView;
    private TextView studyTimeView;
    /**
     * Set when a row is tapped and read again by the request-code 92 branch of loadSuccess.
     */
    private PlayLogListPagerBean.ChapterPlayRecordListBean.ListBean.ChapterBean currentChapter;

    @Override
    public IViewModel getViewModel() {
        // Returns the factory's MyViewModel; the rest of the class casts viewModel to MyViewModel.
        return getViewModel2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // noImmersionBar is set and ImmersionBar initialised before super.onCreate, so both are in
        // place when the base onCreate runs.
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_log_list);
        pageName = "学习历史";
        ((MyViewModel) viewModel).setUiListener(this);

        recyclerView = findViewById(R.id.play_log_list_ac_recyclerview);
        refreshLayout = findViewById(R.id.play_log_list_ac_smartrefreshlayout);
        backView = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        downloadView = findViewById(R.id.iv_down);
        logoView = findViewById(R.id.iv_logo);
        nameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        studyTimeView = findViewById(R.id.tv_studay_time);
        seeDataLayout = findViewById(R.id.ll_see_data);
        taskLayout = findViewById(R.id.ll_log_task);
        orderLayout = findViewById(R.id.ll_log_order);
        vipView = findViewById(R.id.iv_vip);

        // Header fields are filled only when a login bean with a member entity exists; otherwise
        // the views keep their layout values.
        PhoneLoginBean phoneLoginBean = UserStore.getInstance().getLoginBean();
        String vipTime = SettingsUtils.getVipExpireTime(this);
        DateUtils.formatTime(vipTime, 1000);
        if (phoneLoginBean != null && phoneLoginBean.getMemberEntity() != null) {
            ImageLoader2.loadUserAvatar(this, phoneLoginBean.getMemberEntity().getHeadimage(), logoView);
            nameView.setText(phoneLoginBean.getMemberEntity().getUsername());
            // Only the text before the first space is shown; a value without a space leaves
            // timeView unchanged.
            if (!TextUtils.isEmpty(vipTime) && vipTime.contains(" ")) {
                String[] mTimes = vipTime.split(" ");
                // A value made only of spaces splits into an empty array, which this length check
                // guards; a leading space gives an empty first element.
                if (mTimes != null && mTimes.length > 0) {
                    timeView.setText(mTimes[0] + " 会员到期>");
                }
            }
            if (KeyboardUtils.isVip(this)) {
                vipView.setVisibility(View.VISIBLE);
            } else {
                vipView.setVisibility(View.GONE);
            }
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openDownload(PlayLogListActivity.this);
            }
        });
        seeDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openStudyReport(PlayLogListActivity.this);
            }
        });
        taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openTaskList(PlayLogListActivity.this);
            }
        });
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMyClass(PlayLogListActivity.this, 0);
            }
        });

        // Created before the adapter so that the adapter and loadSuccess work on the same list.
        playLogs = new ArrayList<>();
        // The status helper wraps the RecyclerView and reports retry clicks to this activity.
        statusHelper = StatusLayoutHelper.create(recyclerView, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<PlayLogListPagerBean.ChapterPlayRecordListBean.ListBean>(this, R.layout.item_activity_playlog_list, playLogs) {

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder viewHolder, PlayLogListPagerBean.ChapterPlayRecordListBean.ListBean item, int position) {
                ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_icon);
                TextView progressView = (TextView) viewHolder.getView(R.id.tv_time);
                // Each row assumes getChapter() is non-null.
                ImageLoader2.loadNetworkImage(PlayLogListActivity.this, item.getChapter().getImgpath(), imageView);
                viewHolder.setText(R.id.tv_title, item.getChapter().getChaptername());
                // The subtitle is the last study date, a dot, then the minutes listened, e.g. date
                // D and 15 give "D·已听15分钟".
                StringBuilder builder = new StringBuilder();
                builder.append(item.getChapter().getLastStudyDayDate());
                builder.append("·");
                builder.append("已听");
                builder.append(item.getChapter().getLastStudyDayTimeMinute());
                builder.append("分钟");
                viewHolder.setText(R.id.tv_how, builder.toString());
                // A positive play count wins; otherwise playPlan is shown as a percentage, and 0
                // hides the label. E.g. time 2 gives "已学2遍"; time 0 and playPlan 40 give "已学40%";
                // both 0 hide it.
                if (item.getChapter().getTime() <= 0) {
                    if (item.getChapter().getPlayPlan() == 0) {
                        progressView.setVisibility(View.GONE);
                    } else {
                        progressView.setVisibility(View.VISIBLE);
                        progressView.setText("已学" + item.getChapter().getPlayPlan() + "%");
                    }
                } else {
                    progressView.setVisibility(View.VISIBLE);
                    progressView.setText("已学" + item.getChapter().getTime() + "遍");
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The loading view stays until the first page result reaches loadSuccess or loadFailure.
        statusHelper.showLoading();
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so the result arrives with pageIndex above 1 and
                // is appended.
                pageIndex++;
                ((MyViewModel) viewModel).getPlayLogListPager(pageIndex);
            }
        });

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset to 1 so that loadSuccess clears the list and re-enables load-more.
                pageIndex = 1;
                ((MyViewModel) viewModel).getPlayLogListPager(pageIndex);
            }
        });
        ((MyViewModel) viewModel).getPlayLogListPager(pageIndex);
        ((MyViewModel) viewModel).getPlayLogHead();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Stored in currentChapter so that a later request-code 92 result can act on the
                // same chapter.
                currentChapter = playLogs.get(position).getChapter();
                if (currentChapter != null) {
                    // A substring test: any path containing "mp3" or "MP3" anywhere counts as
                    // audio.
                    if (currentChapter.getVideopath().contains("mp3") || currentChapter.getVideopath().contains("MP3")) {
                        Navigator.openBackgroundPlayMp3(PlayLogListActivity.this, currentChapter.getId());
                    } else {
                        Navigator.openClassDetailVideo(PlayLogListActivity.this, 1, 1, currentChapter.getId(), "", 0);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    public MyViewModel getViewModel2() {
        return ViewModelFactories.getFactory().getMyViewModel();
    }

    @Override
    public void onErrorChildClick(View view) {
        // The error and empty views both show loading and then retry from page 1.
        statusHelper.showLoading();
        pageIndex = 1;
        ((MyViewModel) viewModel).getPlayLogListPager(pageIndex);
    }

    @Override
    public void onEmptyChildClick(View view) {
        statusHelper.showLoading();
        pageIndex = 1;
        ((MyViewModel) viewModel).getPlayLogListPager(pageIndex);
    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    /**
     * Dispatches on request code: 29 carries a PlayLogListPagerBean page, 92 a MemberBelongBean
     * checked against currentChapter, and 251 a PlayLogHeadBean for the header.
     */
    @Override
    public void loadSuccess(int requestCode, Object obj) {
        if (requestCode == 29) {
            // Both indicators are stopped because the same request code serves refresh and
            // load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusHelper.showContent();
            PlayLogListPagerBean playLogListPagerBean = (PlayLogListPagerBean) obj;
            if (playLogListPagerBean.getErrCode() == 0) {
                // Page 1 replaces the list and re-enables load-more, which an earlier short page
                // may have switched off.
                if (pageIndex == 1) {
                    playLogs.clear();
                    refreshLayout.setEnableLoadMore(true);
                }
                // A page shorter than pageSize is taken as the last. With pageSize 10, 7 items
                // disable load-more, while exactly 10 keep it on, so the next request may return
                // an empty page.
                if (playLogListPagerBean.getChapterPlayRecordList().getList().size() < playLogListPagerBean.getChapterPlayRecordList().getPageSize()) {
                    refreshLayout.setEnableLoadMore(false);
                }
                playLogs.addAll(playLogListPagerBean.getChapterPlayRecordList().getList());
                // Empty is shown only when the whole list is empty, so an empty later page keeps
                // earlier rows visible.
                if (playLogs.size() <= 0) {
                    statusHelper.showEmpty();
                }
                adapter.notifyDataSetChanged();
            } else {
                // A non-zero errCode shows the error view and the server message, on any page.
                statusHelper.showError();
                ToastUtils.show(playLogListPagerBean.getMsg());
            }
        } else if (requestCode==92) {
            // Results of any other type under this code are ignored.
            if (obj instanceof MemberBelongBean) {
                MemberBelongBean memberBelongBean = (MemberBelongBean) obj;
                if (currentChapter != null) {
                    // belong 0 does nothing, 1 opens the chapter the same way a row tap does, and
                    // any other value shows the server message.
                    if (memberBelongBean.getBelong()!=0) {
                        if (memberBelongBean.getBelong()==1) {
                            if (currentChapter.getVideopath().contains("mp3") || currentChapter.getVideopath().contains("MP3")) {
                                Navigator.openBackgroundPlayMp3(this, currentChapter.getId());
                            } else {
                                Navigator.openClassDetailVideo(this, 1, 1, currentChapter.getId(), "", 0);
                            }
                        }else{
                            ToastUtils.show(memberBelongBean.getMsg());
                        }
                    }
                }
            }
        } else if (requestCode==251) {
            PlayLogHeadBean playLogHeadBean = (PlayLogHeadBean) obj;
            // Today's time is shown as the raw number, turned into text by concatenating it with
            // an empty string.
            studyTimeView.setText(playLogHeadBean.getData().getTodayTime() + "");
        }
    }

    @Override
    public void loadFailure(int requestCode, String errMsg) {
        // Only list failures are handled; failures for the header or belong requests are ignored.
        if (requestCode == 29) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            ToastUtils.show(errMsg);
            statusHelper.showError();
        }
    }
}
