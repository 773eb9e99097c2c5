/*
 * Hosts two ranking tabs in a ViewPager tied to a TabLayout: AddInComeRankingFragment instances
 * built with 1 and 2, titled for extension days and for invitations. setupViewPager creates the
 * fragments and titles, links the tabs to the pager, then gives each tab an inflated
 * custom_tab_text view. The selected tab gets white text on a gradient background, and the others
 * get dark text on a white rounded one. A selection listener keeps that styling in step as tabs
 * change. The activity's own load callbacks only toast failures of type 58.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.TabLayoutUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.TabFragmentAdapter;
import com.gardario.haofangfa.talkshow.view.fragment.AddInComeRankingFragment;
import com.gardario.haofangfa.talkshow.viewModel.PromotionViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广中心-排行榜
 */
public class PromotionCenterRankingActivity extends BaseActivity<PromotionViewModel> implements SimpleLoadListener, StatusLayoutListener {
    // Tab标题
    private List<String> tabTitles;
    /**
     * Fragments in tab order. Entry i pairs with tabTitles entry i, and TabFragmentAdapter
     * receives both lists.
     */
    private List<Fragment> fragments;
    private TabFragmentAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_center_ranking);
        initHeader();
        setHeadTitle("排行榜");

        // Registers this activity for the view model's results, which reach loadSuccess and
        // loadFailure.
        viewModel.setUiListener(this);
        initTabLayout();
        setupViewPager();
    }

    /**
     * 初始化TabLayout和ViewPager
     */
    private void initTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tab_promotion_center_ranking);
        viewPager = (ViewPager) findViewById(R.id.page_promotion_center_ranking);
        TabLayoutUtils.applyStyle(tabLayout);
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabTitles.add("累计延长排名");
        tabTitles.add("累计邀请排名");
        fragments.add(new AddInComeRankingFragment(1));
        fragments.add(new AddInComeRankingFragment(2));

        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        // The offscreen limit equals the fragment count, so with 2 pages both fragments stay alive
        // while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // setupWithViewPager creates the tabs from the pager's adapter. Custom tab views are
        // therefore applied afterwards, by the loop below.
        tabLayout.setupWithViewPager(viewPager);

        // The first child of the TabLayout is cast to the LinearLayout that holds the tab views.
        // Dividers are drawn between tabs, inset by 15dp.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(DensityUtils.dp2px(15.0F));
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tablayout_divider_vertical));
        // Tabs without a custom view get custom_tab_text inflated, so the styling always finds
        // tv_title and ll_tab_bg.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_tab_text);
                }
                TextView tv = tab.getCustomView().findViewById(R.id.tv_title);
                tv.setTextColor(getResources().getColor(R.color.white));
                LinearLayout ll = tab.getCustomView().findViewById(R.id.ll_tab_bg);
                ll.setBackgroundResource(R.drawable.bg_gradient_circle_4bb1fe);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_tab_text);
                }
                TextView tv = tab.getCustomView().findViewById(R.id.tv_title);
                tv.setTextColor(getResources().getColor(R.color.color_333333));
                LinearLayout ll = tab.getCustomView().findViewById(R.id.ll_tab_bg);
                ll.setBackgroundResource(R.drawable.bg_white_round_60);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener fires only on changes. The starting styling is therefore set here: tab 0,
        // shown through setCurrentItem(0), is styled as selected and every other tab as
        // unselected.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
            if (i == 0) {
                TextView tv = tab.getCustomView().findViewById(R.id.tv_title);
                tv.setTextColor(getResources().getColor(R.color.white));
                LinearLayout ll = tab.getCustomView().findViewById(R.id.ll_tab_bg);
                ll.setBackgroundResource(R.drawable.bg_gradient_circle_4bb1fe);
            } else {
                TextView tv = tab.getCustomView().findViewById(R.id.tv_title);
                tv.setTextColor(getResources().getColor(R.color.color_333333));
                LinearLayout ll = tab.getCustomView().findViewById(R.id.ll_tab_bg);
                ll.setBackgroundResource(R.drawable.bg_white_round_60);
            }
        }
    }

    /**
     * Inflates one tab view and sets its title from tabTitles, so tabTitles must already hold the
     * entry for that position.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab_text, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_title);
        tv.setText(tabTitles.get(position));
        return view;
    }



    @Override
    public void loadSuccess(int type, Object data) {

    }

    /**
     * Only failures of type 58 are reported, as a toast. Successes and the status-view callbacks
     * do nothing in this activity.
     */
    @Override
    public void loadFailure(int type, String msg) {
        if (type == 58){
            ToastUtils.show(msg);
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
}
