/*
 * Monthly listening leaderboard. onCreate sends two requests: the ranking list (303) is appended
 * to the adapter, and the rule (304) fills the end time and splits the rule text into a title and
 * a body. On API 23 and above, the title bar fades from transparent to white as the page scrolls.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.MonthListenRankingListBean;
import com.gardario.haofangfa.talkshow.bean.MonthListenRankingRuleBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.viewModel.TalkMemberViewModel;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 月听书排行榜
 */
public class MonthListenRankingActivity extends BaseActivity<TalkMemberViewModel> implements SimpleLoadListener {

    private ImageView backImageView; // 返回按钮
    private ImageView titleBackImageView; // 标题栏的返回按钮
    private TextView timeTextView; // 月榜时间
    private RecyclerView recyclerView; // 排行榜列表
    private TextView ruleTv; // 排行榜规则
    private TextView titleTv; // 标题栏的标题
    private TextView ruleTitleTv; // 月榜规则标题
    private LinearLayout mTitleLayout; // 标题栏
    private List<MonthListenRankingListBean.DataBean> dataBeans; // 排行榜列表数据
    private CommonAdapter<MonthListenRankingListBean.DataBean> adapter;
    private NestedScrollView scrollView; // 可滑动的整个界面

    /**
     * Recomputed on every scroll event from the bar's current bottom edge.
     */
    private float height;// 标题栏渐变的滑动距离

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_listen_ranking);
        viewModel.setUiListener(this);
        initViews();

        // The requests go out before initRankingList creates dataBeans and adapter. loadSuccess
        // needs both of them, so results must not arrive before onCreate finishes.
        loadRankingData();

        initRankingList();
    }

    private void initViews() {
        backImageView = (ImageView) findViewById(R.id.iv_back);
        timeTextView = (TextView) findViewById(R.id.tv_time);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        ruleTv = (TextView) findViewById(R.id.tv_rule);
        ruleTitleTv = (TextView) findViewById(R.id.tv_rule_title);
        mTitleLayout = (LinearLayout) findViewById(R.id.ll_bar);
        titleBackImageView = (ImageView) findViewById(R.id.iv_title_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        scrollView = (NestedScrollView) findViewById(R.id.ns_view);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // View.setOnScrollChangeListener needs API 23 (M). On older devices the bar stays as the
        // layout defines it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int light = 255;//滑动到顶部的时候透明度为0
                    // The fade runs over 1.6 times the bar's bottom. For example, a bottom of 100
                    // px gives a height of 160; scrollY 80 gives scale 0.5 and alpha 127; anything
                    // past 160 makes the bar solid white and shows the title.
                    height = mTitleLayout.getBottom() * 1.6f ;
                    if (scrollY <= height) {//当滑动的距离不超过该值时，设置titlebar的透明度在0---255之间变化
                        float scale = (float) scrollY / height;
                        float alpha = scale * light;
                        titleTv.setVisibility(View.GONE);
                        mTitleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    } else {//否者就显示白色 透明度为最高值255
                        titleTv.setVisibility(View.VISIBLE);
                        mTitleLayout.setBackgroundColor(Color.WHITE);
                    }
                }
            });
        }
    }

    private void loadRankingData() {
        //排行榜列表
        viewModel.getMonthListenRrankingList();
        //月榜规则
        viewModel.getMonthListenRankingRule();
    }

    private void initRankingList() {
        dataBeans = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<MonthListenRankingListBean.DataBean>(this, R.layout.activity_month_listen_ranking_item, dataBeans) {

            @Override
            protected void convert(ViewHolder holder, MonthListenRankingListBean.DataBean dataBean, int position) {
                ImageView iv = holder.getView(R.id.iv_num);
                TextView tvNum = holder.getView(R.id.tv_num);
                iv.setVisibility(View.VISIBLE);
                // Positions 0–2 show medal images and hide the number. Views are recycled, so
                // every branch sets the visibility of both views.
                if (position == 0) {
                    iv.setImageResource(R.mipmap.month_listen_ranking_one);
                    tvNum.setVisibility(View.GONE);
                } else if (position == 1) {
                    iv.setImageResource(R.mipmap.month_listen_ranking_two);
                    tvNum.setVisibility(View.GONE);
                } else if (position == 2) {
                    iv.setImageResource(R.mipmap.month_listen_ranking_three);
                    tvNum.setVisibility(View.GONE);
                } else{
                    iv.setVisibility(View.GONE);
                    tvNum.setVisibility(View.VISIBLE);
                    // The rank shown starts at 1; for example, position 3 shows "4".
                    tvNum.setText((position + 1) + "");
                }
                holder.setText(R.id.tv_name, dataBean.getUserName());
                holder.setText(R.id.tv_fire_num, dataBean.getScore() + "");
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadSuccess(int requestType, Object response) {
        // 月榜排行榜列表
        if (requestType == 303) {
            MonthListenRankingListBean rankingListBean = (MonthListenRankingListBean) response;
            List<MonthListenRankingListBean.DataBean> data = rankingListBean.getData();
            // Rows are appended, never replaced, so each successful 303 response adds to the list.
            dataBeans.addAll(data);
            adapter.notifyDataSetChanged();
            // 月榜规则
        } else if (requestType == 304) {
            MonthListenRankingRuleBean monthRankingTimeBean = (MonthListenRankingRuleBean) response;
            //月榜结束时间
            String endTime = monthRankingTimeBean.getData().getEndTime();
            timeTextView.setText(endTime);
            //月榜规则
            String rule = monthRankingTimeBean.getData().getRule();
            if (!TextUtils.isEmpty(rule)) {
                // split with a limit of 2 cuts only at the first newline; for example,
                // "Rules\nA\nB" gives the title "Rules" and the body "A\nB". A rule with no
                // newline is not shown.
                if (rule.contains("\n")) {
                    String[] split = rule.split("\n",2);
                    ruleTitleTv.setText(split[0]);
                    ruleTv.setText(split[1]);
                }
            }
        }
    }

    @Override
    public void loadFailure(int requestType, String errorString) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
