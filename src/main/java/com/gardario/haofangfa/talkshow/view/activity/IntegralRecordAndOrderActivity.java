/*
 * Hosts two tabs, a points record list and an order record list, in a ViewPager under the header
 * "收支订单查询", and shows a points amount reported by the record fragment. The tab to open comes from
 * the "type" extra and defaults to the first. The record fragment reports its amount through the
 * CallBackValue interface, and the amount is formatted into the amount text view. The load and
 * status-layout callbacks are empty.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.TabLayoutUtils;
import com.gardario.haofangfa.talkshow.view.adapter.TabFragmentAdapter;
import com.gardario.haofangfa.talkshow.view.fragment.IntegralRecordFragment;
import com.gardario.haofangfa.talkshow.view.fragment.IntegralShoppingOrderRecordFragment;
import com.gardario.haofangfa.talkshow.viewModel.IntegralViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class IntegralRecordAndOrderActivity extends BaseActivity<IntegralViewModel> implements IntegralRecordFragment.CallBackValue,
        SimpleLoadListener, StatusLayoutListener {

    private List<String> titles;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabFragmentAdapter pagerAdapter;
    private List<Fragment> fragments;
    private TextView amountText;
    private TextView ruleText;
    private int initialTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record_order);
        initViews();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        // Index into fragments: 0 opens the points records and 1 the orders, and a missing extra
        // gives 0.
        initialTab = getIntent().getIntExtra("type", 0);
        amountText = findViewById(R.id.tv_num);
        ruleText = findViewById(R.id.tv_rule);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewpager);

        initHeader();
        setHeadTitle("收支订单查询");

        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // titles and fragments are paired by index, so both lists must be filled in the same
        // order.
        titles.add("积分收支明细");
        titles.add("订单记录");
        fragments.add(new IntegralRecordFragment());
        fragments.add(new IntegralShoppingOrderRecordFragment());
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        // The limit equals the page count, 2 here, so both fragments stay alive when switching
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.applyStyle(tabLayout);
        // Set after setupWithViewPager so the tab strip follows the chosen page.
        viewPager.setCurrentItem(initialTab);

        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openWebView(IntegralRecordAndOrderActivity.this, "https://cdn.example/score/rule.html", "");
            }
        });
    }

    /**
     * Called by the record fragment; BigDecimalUtils formats the amount before it is shown.
     */
    @Override
    public void SendMessageValue(double Message) {
        amountText.setText(BigDecimalUtils.formatDecimal(Message));
    }

    @Override
    public void loadSuccess(int what, Object result) {

    }

    @Override
    public void loadFailure(int what, String msg) {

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
