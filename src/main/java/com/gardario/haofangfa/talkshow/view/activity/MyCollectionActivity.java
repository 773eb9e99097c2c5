/*
 * Shows the user's saved items in three tabs and drives each tab's edit mode from the header's
 * call button. Tab positions 0 to 2 map to a package, course and chapter fragment, and both the
 * tab listener and call() cast currentFragment by currentTab, so the lists must keep that order.
 * The button text itself records the mode: 编辑 means not editing and 取消 means editing. Two EventBus
 * subscribers reset the tab titles and return the button to 编辑.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.event.SyncEvent;
import com.gardario.haofangfa.talkshow.utils.TabLayoutUtils;
import com.gardario.haofangfa.talkshow.view.adapter.TabFragmentAdapter;
import com.gardario.haofangfa.talkshow.view.fragment.CollectionChapterFragment;
import com.gardario.haofangfa.talkshow.view.fragment.CollectionFragment;
import com.gardario.haofangfa.talkshow.view.fragment.CollectionPackageFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏
 */

public class MyCollectionActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;


    private List<Fragment> fragments;
    private List<String> titles;
    private TabFragmentAdapter pagerAdapter;

    //标记当前位置
    private int currentTab;
    /**
     * Set to the first fragment in onCreate because tab 0 is selected before the tab listener is
     * added, so the listener does not fire for it.
     */
    private Fragment currentFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        pageName = "我的收藏界面";
        initHeader();
        showCall();
        setCallTitle("编辑");
        setHeadTitle("我的收藏");

        EventBus.getDefault().register(this);
        viewPager = (ViewPager) findViewById(R.id.my_collection_ac_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.my_collection_ac_tb);

        fragments = new ArrayList<>();

        titles = new ArrayList<>();
        // Titles are added in the same order as the fragments below; the adapter pairs them by
        // index.
        titles.add("课程包");
        titles.add("课程");
        titles.add("章节");

        fragments.add(new CollectionPackageFragment(3));
        fragments.add(new CollectionFragment(1));
        fragments.add(new CollectionChapterFragment(2));


        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);

        // Keeping every page alive lets each fragment keep its edit state while another tab is
        // shown, which the tab listener reads back through isShow.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getTabAt(0).select();

        TabLayoutUtils.applyStyle(tabLayout);

        currentFragment = fragments.get(0);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
               // On a tab switch the button text is set from the new fragment's own edit state,
               // since each fragment keeps its own mode.
               currentFragment = fragments.get(tab.getPosition());
                currentTab = tab.getPosition();

               if(currentTab ==0){
                   if(((CollectionPackageFragment)currentFragment).isShow()){
                       callBtn.setText("取消");
                   }else {
                       callBtn.setText("编辑");
                   }


               }else if(currentTab ==1){
                   if(((CollectionFragment)currentFragment).isShow()){
                       callBtn.setText("取消");
                   }else {
                       callBtn.setText("编辑");
                   }
               }else if(currentTab ==2){
                   if(((CollectionChapterFragment)currentFragment).isShow()){
                       callBtn.setText("取消");
                   }else {
                       callBtn.setText("编辑");
                   }
               }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Each SyncEvent resets all three tab titles to their plain names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderNum(SyncEvent event) {
            pagerAdapter.updateTitle(0,  "课程包");
            pagerAdapter.updateTitle(1,  "课程");
            pagerAdapter.updateTitle(2,  "章节");
    }

    /**
     * Any int array posted on EventBus returns the button to 编辑 when it shows 取消; the array's
     * contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTitle(int[] currentTab) {
        if(callBtn.getText().equals("取消")){
            callBtn.setText("编辑");
        }



    }


    @Override
    protected void call() {
        super.call();
        if(currentTab ==0){
            if(callBtn.getText().equals("编辑")){
                callBtn.setText("取消");
                ((CollectionPackageFragment)currentFragment).edit();
            }else if(callBtn.getText().equals("取消")){
                callBtn.setText("编辑");
                ((CollectionPackageFragment)currentFragment).cancel();
            }

        }else if(currentTab ==1){
            if(callBtn.getText().equals("编辑")){
                callBtn.setText("取消");
                ((CollectionFragment)currentFragment).edit();
            }else if(callBtn.getText().equals("取消")){
                callBtn.setText("编辑");
                ((CollectionFragment)currentFragment).cancel();
            }
        }else if(currentTab ==2){
            if(callBtn.getText().equals("编辑")){
                callBtn.setText("取消");
                ((CollectionChapterFragment)currentFragment).edit();
            }else if(callBtn.getText().equals("取消")){
                callBtn.setText("编辑");
                ((CollectionChapterFragment)currentFragment).cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
