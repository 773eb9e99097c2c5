/*
 * Shows a list of recommended chapters from the home member data and opens the matching player
 * when a row is tapped. onCreate builds the status layout, registers the activity as the view
 * model's load listener, asks the view model for the home member data with the application's
 * token, and then sets up the list. When loadSuccess receives request 82, it puts the section
 * title in the header and appends the chapters to the list it shares with the adapter. Each row
 * shows the title, creation day, duration, formatted play count, a free or new badge and a study
 * progress label.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.TalkShowHomeMemberBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.viewModel.TalkMemberViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeMoreActivity extends BaseActivity<TalkMemberViewModel>  implements SimpleLoadListener, StatusLayoutListener {

    private LinearLayout rootView;
    private RecyclerView recyclerView;
    private StatusLayoutManager statusLayout;
    /**
     * Backing list shared by reference with the adapter: loadSuccess appends to it and the click
     * listener reads from it by adapter position.
     */
    private List<TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList> items;
    private CommonAdapter<TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_more);
        initHeader();

        rootView = findViewById(R.id.root_view);
        recyclerView = findViewById(R.id.recycle);
        // rootView has to be found first because the status layout wraps it; this activity
        // receives its empty, error and custom clicks.
        statusLayout = StatusLayoutHelper.create(rootView, this, this);

        viewModel.setUiListener(this);
        // The request starts before initList creates items and adapter, and loadSuccess uses both.
        loadData();

        initList();
    }

    private void initList() {

        items = new ArrayList<>();
        // The loading view stays up until loadSuccess calls showContent; loadFailure leaves it
        // unchanged.
        statusLayout.showLoading();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList>(this, R.layout.fragment_member_item,
                items) {

            @Override
            protected void convert(ViewHolder baseViewHolder, TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList item, int i) {
                LinearLayout mllRootView = baseViewHolder.getView(R.id.ll_root_view);
                ImageView mIvLock = baseViewHolder.getView(R.id.iv_lock);
                ImageView mIvFree = baseViewHolder.getView(R.id.iv_free);
                ImageView mIvNewspace = baseViewHolder.getView(R.id.iv_new);
                TextView mTvPlayTime = baseViewHolder.getView(R.id.tv_play_time);

                baseViewHolder.setText(R.id.tv_title, item.getChaptername());
                baseViewHolder.setText(R.id.tv_time, item.getCreateDay() + "");
                baseViewHolder.setText(R.id.tv_during, item.getChapterduration() + "");

                // If formatting throws, the exception is only printed and the play-count view
                // keeps its previous text, which on a recycled row is another chapter's count.
                try {
                    baseViewHolder.setText(R.id.tv_play_num, CountFormatUtils.formatCount(item.getPlayTotal()) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every branch sets both badges and the background because row views are recycled.
                // Chapter type 1 shows the free badge on white. Otherwise isNew 1 shows the new
                // badge on the home_item_bg image, and any other value shows no badge on white.
                if (item.getChaptertype() == 1) {
                    mIvFree.setVisibility(View.VISIBLE);
                    mIvNewspace.setVisibility(View.GONE);
                    mllRootView.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    mIvFree.setVisibility(View.GONE);
                    if (item.getIsNew() == 1) {
                        mIvNewspace.setVisibility(View.VISIBLE);
                        mllRootView.setBackground(getResources().getDrawable(R.mipmap.home_item_bg));
                    } else {
                        mIvNewspace.setVisibility(View.GONE);
                        mllRootView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
                bindPlayProgress(mTvPlayTime, item);
            }
        };

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList item = items.get(i);
                // Null entries are skipped and the tap does nothing.
                if (item == null) return;

                // Routing is a case-sensitive substring test on the path: "x.mp3" and "x.MP3" open
                // the background audio player, while "x.Mp3" or any other path opens the video
                // detail screen.
                if ((item.getVideopath().contains("mp3") || item.getVideopath().contains("MP3"))) {
                    Navigator.openBackgroundPlayMp3Chapter(HomeMoreActivity.this, item.getId(), "", 0);
                    return;
                }
                Navigator.openClassDetailVideo(HomeMoreActivity.this, -1, 1, item.getId(), "", 0);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

    }

    private void loadData() {
        // The token comes from the application singleton and is passed on unchanged.
        String token = ECApplication.getInstance().getToken();
        viewModel.loadHomeMember(token);
    }

    /**
     * Picks the progress label. A positive time count wins and shows in color_cccccc as "已学N遍", so
     * time 3 gives "已学3遍" whatever playPlan is. Otherwise playPlan 0 hides the label, and any
     * other value shows "已学P%" in color_FD5A35, so time 0 with playPlan 45 gives "已学45%".
     */
    public void bindPlayProgress(TextView tvPlayProgress, TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList data) {
        if (data.getTime() <= 0) {
            if (data.getPlayPlan() == 0) {
                tvPlayProgress.setVisibility(View.GONE);
            } else {
                tvPlayProgress.setVisibility(View.VISIBLE);
                tvPlayProgress.setTextColor(getResources().getColor(R.color.color_FD5A35));
                tvPlayProgress.setText("已学" + data.getPlayPlan() + "%");
            }
        } else {
            tvPlayProgress.setVisibility(View.VISIBLE);
            tvPlayProgress.setTextColor(getResources().getColor(R.color.color_cccccc));
            tvPlayProgress.setText("已学" + data.getTime() + "遍");
        }
    }

    @Override
    public void loadSuccess(int what, Object result) {
        statusLayout.showContent();
        // Content is shown for any request, but only 82 fills the list.
        if (what == 82) {
            TalkShowHomeMemberBean bean = (TalkShowHomeMemberBean) result;
            List<TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList> recentRecommendChapterEntityList = bean.getData().getRecentRecommendChapterEntityList();
            headTitle.setText(bean.getData().getRecentRecommendTitle());
            // Chapters are appended without clearing, so each successful 82 response adds its
            // chapters after those already listed.
            items.addAll(recentRecommendChapterEntityList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void loadFailure(int what, String msg) {

    }

    /**
     * The three status-layout callbacks are empty, so tapping the empty or error view starts no
     * reload.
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
}
