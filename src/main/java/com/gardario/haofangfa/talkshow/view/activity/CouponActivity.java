/*
 * Shows the user's coupons in three tabs, unused, used and expired, each a CouponFragment in a
 * view pager linked to a tab layout. A header text button opens a rules popup.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.popuwindow.RulePopupWindow;
import com.gardario.haofangfa.talkshow.utils.TabLayoutUtils;
import com.gardario.haofangfa.talkshow.view.adapter.TabFragmentAdapter;
import com.gardario.haofangfa.talkshow.view.fragment.CouponFragment;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity<MyViewModel> {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Titles and fragments are matched by index, so both lists must keep the same order and
     * length.
     */
    private List<String> titles;//tab标题
    private List<Fragment> fragments;//每个tab对应的Fragment
    private TabFragmentAdapter pagerAdapter;
    private TextView ruleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        pageName = "我的优惠券界面";

        tabLayout = findViewById(R.id.coupon_ac_tb);
        viewPager = findViewById(R.id.coupon_ac_viewpager);
        // The header's call text view is reused as the rules button.
        ruleText = findViewById(R.id.head_title_call);
        ruleText.setVisibility(View.VISIBLE);
        ruleText.setTextColor(getResources().getColor(R.color.color_666666));
        ruleText.setText("使用规则");

        initHeader();
        setHeadTitle("我的优惠券");


        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已过期");

        // Each tab's fragment gets its own pair of constructor arguments, in the same order as the
        // titles.
        fragments.add(new CouponFragment(2, 2));
        fragments.add(new CouponFragment(1, -1));
        fragments.add(new CouponFragment(2, 1));

        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        // Setting the limit to the tab count keeps all three fragments alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the styling below
        // has to run after it.
        tabLayout.setupWithViewPager(viewPager);

        TabLayoutUtils.applyStyle(tabLayout);

        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RulePopupWindow rulePopupWindow = new RulePopupWindow(CouponActivity.this);
                // The popup is given this screen's layout id.
                rulePopupWindow.show(R.layout.activity_coupon);
            }
        });
    }
}
