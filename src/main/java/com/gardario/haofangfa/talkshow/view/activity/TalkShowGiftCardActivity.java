/*
 * Shows two gift card tabs, one for buying cards and one for the user's own cards, in a ViewPager
 * linked to a TabLayout under a header titled 礼品卡. initHeader2 finds the pager and tab views, and
 * initViewPager then fills them with the two fragments and their titles. The activity listens on
 * EventBus and switches back to the buy tab whenever a MyGiftCardBean is posted. Its view-model
 * callbacks and tab-selection listener do nothing.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.MyGiftCardBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.TabLayoutUtils;
import com.gardario.haofangfa.talkshow.view.adapter.BuyGiftCardFragment;
import com.gardario.haofangfa.talkshow.view.adapter.TabFragmentAdapter;
import com.gardario.haofangfa.talkshow.view.fragment.MyGiftCardFragment;
import com.gardario.haofangfa.talkshow.viewModel.TalkMemberViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼品卡
 **/

public class TalkShowGiftCardActivity extends BaseActivity<TalkMemberViewModel> implements SimpleLoadListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> titles;
    private TextView rightTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_show_gift_card);
        pageName = "礼品卡";
        initHeader();
        showCall();
        setHeadTitle("礼品卡");
        viewModel.setUiListener(this);
        // initHeader2 must run before initViewPager because it looks up tabLayout and viewPager.
        initHeader2();
        initViewPager();
        EventBus.getDefault().register(this);
    }

    private void initHeader2() {
        // The exchange entry is hidden, yet it is still styled and wired to open the exchange
        // screen.
        rightTitleView = findViewById(R.id.head_title_Collection);
        rightTitleView.setVisibility(View.GONE);
        rightTitleView.setTextColor(getResources().getColor(R.color.color_666666));
        rightTitleView.setText("兑换领取");
        tabLayout = findViewById(R.id.tab_gift_card);
        viewPager = findViewById(R.id.page_gift_card);
        TabLayoutUtils.applyStyle(tabLayout);
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openGiftCardExchange(TalkShowGiftCardActivity.this);
            }
        });

    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // Titles and fragments are parallel lists: index 0 is buying and index 1 is the user's
        // cards, so both must be changed together.
        titles.add("购买礼品卡");
        titles.add("我的礼品卡");
        BuyGiftCardFragment buyGiftCardFragment = new BuyGiftCardFragment();
        fragments.add(buyGiftCardFragment);
        MyGiftCardFragment myGiftCardFragment = new MyGiftCardFragment();
        fragments.add(myGiftCardFragment);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit equal to the page count keeps both fragments alive, so switching tabs never
        // recreates either one.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The tabs are built from the pager's adapter, which is why the adapter has to be set
        // first.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void loadSuccess(int type, Object object) {

    }


    @Override
    public void loadFailure(int type, String msg) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabSelect(MyGiftCardBean myGiftCardBean) {
        // Index 0 is the buy tab. The null check skips the switch if an event arrives before the
        // pager is set up.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling tabSelect on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
