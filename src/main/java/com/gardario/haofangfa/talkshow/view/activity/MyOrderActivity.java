/*
 * Shows the user's orders in three swipeable tabs, each a MyOrderListFragment built with its own
 * filter string, and listens for DataEvent posts on the EventBus. The activity registers for
 * events in onCreate and unregisters in onDestroy. A DataEvent with id 0 makes the second tab
 * reload its list. Any other id hands the event's payload to the first tab's updateCancelStatus.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.event.DataEvent;
import com.gardario.haofangfa.talkshow.view.adapter.TabFragmentAdapter;
import com.gardario.haofangfa.talkshow.view.fragment.MyOrderListFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private TabFragmentAdapter adapter;
    /**
     * Positions matter: cancelOrder casts entries 0 and 1 to MyOrderListFragment, so reordering
     * this list changes which tab gets each update.
     */
    private List<Fragment> fragments;
    private List<String> titles;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        pageName = "我的订单界面";
        initHeader();
        setHeadTitle("我的订单");
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.my_order_ac_viewpager);
        tabLayout = findViewById(R.id.my_order_ac_tb);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("已完成");
        // Fragment i pairs with title i in the adapter, so both lists must keep the same length
        // and order.
        fragments.add(new MyOrderListFragment(""));
        fragments.add(new MyOrderListFragment("1"));
        fragments.add(new MyOrderListFragment("4"));
        adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit equal to the page count (3 here) keeps every tab's fragment alive while it is
        // off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Called after setAdapter so the tabs take their labels from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).select();
    }

    /**
     * Runs on the main thread because it touches fragment UI. The payload is cast to String, so a
     * payload of any other type throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelOrder(DataEvent event) {
        if (event.getId() == 0) {
            ((MyOrderListFragment) fragments.get(1)).getOrderList(1);
        } else {
            ((MyOrderListFragment) fragments.get(0)).updateCancelStatus((String) event.getPayload());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
