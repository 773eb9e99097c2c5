/*
 * Shows the user's downloads in two tabs, finished and in progress, each backed by its own
 * fragment, under a line of storage usage. The header call button works as a small state machine
 * on its text (编辑, 取消, 删除) and forwards edit, delete and cancel to whichever fragment is current.
 * Leaving a tab resets the button and cancels editing on the tab being left. EventBus
 * subscriptions, registered in onCreate and removed in onDestroy, refresh the storage line and
 * switch the button title as the selection changes.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.event.ItemSelectEvent;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.UpdateDownloadEvent;
import com.gardario.haofangfa.talkshow.event.DeleteSelectEvent;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StoragePathHelper;
import com.gardario.haofangfa.talkshow.utils.StorageSpaceUtils;
import com.gardario.haofangfa.talkshow.view.adapter.TabLayoutContentPagerAdapter;
import com.gardario.haofangfa.talkshow.view.fragment.AlreadyDownloadFragment;
import com.gardario.haofangfa.talkshow.view.fragment.DownloadingFragment;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<String> pageTitles;
    private List<Fragment> pageFragments;
    private TabLayoutContentPagerAdapter pagerAdapter;
    /**
     * The page the call button acts on. It starts at page 0 and is updated from onTabSelected.
     */
    private Fragment currentFragment;
    private TextView sizeTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        pageName = "我的下载";
        tabLayout = (TabLayout) findViewById(R.id.download_ac_tb);
        viewPager = (ViewPager) findViewById(R.id.download_ac_viewpager);
        sizeTextView = (TextView) findViewById(R.id.tv_size);

        initHeader();
        setHeadTitle("我的下载");
        //注册EventBus
        EventBus.getDefault().register(this);
        showStorageInfo(sizeTextView);

        LogUtils2.d("StorageUtils.videoDir = " + StorageUtils.videoDir);

        //设置ViewPager和TabLayout
        pageTitles = new ArrayList<>();
        pageFragments = new ArrayList<>();
        pageTitles.add("已完成");
        pageTitles.add("下载中");

        pageFragments.add(new AlreadyDownloadFragment());
        pageFragments.add(new DownloadingFragment());

        pagerAdapter = new TabLayoutContentPagerAdapter(getSupportFragmentManager(), pageFragments, pageTitles);
        // A limit equal to the page count (2) keeps both fragments off screen instead of
        // destroying them, so cancel() on the tab being left reaches a live fragment.
        viewPager.setOffscreenPageLimit(pageFragments.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager has already selected tab 0 before the listener below is added, so
        // that first selection never reaches onTabSelected and has to be set by hand.
        currentFragment = pageFragments.get(0);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentFragment = pageFragments.get(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Puts the button back in its idle state and ends edit mode on the tab being left,
                // so the new tab always starts out of editing.
                callBtn.setText("编辑");
                // pageFragments holds only these two types, so anything that is not
                // AlreadyDownloadFragment is cast to DownloadingFragment.
                if (pageFragments.get(tab.getPosition()) instanceof AlreadyDownloadFragment) {
                    ((AlreadyDownloadFragment) pageFragments.get(tab.getPosition())).cancel();
                } else {
                    ((DownloadingFragment) pageFragments.get(tab.getPosition())).cancel();
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 显示已占用和剩余空间
     */
    private void showStorageInfo(TextView textView) {
        // Each entry is a storage path; the text before the first "Android" is passed on as the
        // root whose free space is measured, e.g. "/storage/x/Android/data" gives "/storage/x/".
        ArrayList<String> freeRoomInfo = StoragePathHelper.getInstance().getStoragePaths();
        if (textView != null && freeRoomInfo.size() > 0) {
            // With two or more paths, only the first two are shown, labelled internal and
            // external.
            if (freeRoomInfo.size() > 1) {
                textView.setText(Html.fromHtml("内置存储卡-已占用 <font color='#f95119'>" + StorageUtils.formatSize(StorageUtils.getFolderSize(new File(StorageUtils.videoDir)))
                        + " </font>空间 ｜ 剩余  <font color='#f95119'>" + StorageSpaceUtils.getAvailableSize(freeRoomInfo.get(0).split("Android")[0])
                        + "</font>空间 " + "外置存储卡-已占用  <font color='#f95119'>" + StorageUtils.formatSize(StorageUtils.getFolderSize(new File(StorageUtils.videoDir))) + "</font>"
                        + " 空间 ｜ 剩余" + "<font color='#f95119'> " + StorageSpaceUtils.getAvailableSize(freeRoomInfo.get(1).split("Android")[0]) + "</font>空间"));
            } else {
                textView.setText(Html.fromHtml("已占用 <font color='#f95119'>" + StorageUtils.formatSize(StorageUtils.getFolderSize(new File(StorageUtils.videoDir)))
                        + " </font>空间 ｜ 剩余 <font color='#f95119'> " + StorageSpaceUtils.getAvailableSize(freeRoomInfo.get(0).split("Android")[0]) + "</font>空间"));
            }
        } else {
            // Reached when there are no storage paths; the line is cleared.
            textView.setText(Html.fromHtml(""));
        }

    }

    /**
     * 更新sd卡可用空间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDownloadData(final UpdateDownloadEvent event) {
        // Any change to downloads may change used and free space, so the whole line is rebuilt.
        showStorageInfo(sizeTextView);
    }

    /**
     * 下载数量变化时更新空间信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDownloadNum(ItemSelectEvent host) {
        showStorageInfo(sizeTextView);
    }

    @Override
    protected void call() {
        super.call();
        // Button text is the state: 编辑 enters edit mode and shows 取消, 删除 deletes the selection and
        // returns to 编辑, 取消 leaves edit mode and returns to 编辑.
        if (currentFragment instanceof AlreadyDownloadFragment) {
            if (callBtn.getText().equals("编辑")) {
                callBtn.setText("取消");
                ((AlreadyDownloadFragment) currentFragment).edit();
            } else if (callBtn.getText().equals("删除")) {
                callBtn.setText("编辑");
                ((AlreadyDownloadFragment) currentFragment).del();
            } else if (callBtn.getText().equals("取消")) {
                callBtn.setText("编辑");
                ((AlreadyDownloadFragment) currentFragment).cancel();
            }
        } else {
            if (callBtn.getText().equals("编辑")) {
                callBtn.setText("取消");
                ((DownloadingFragment) currentFragment).edit();
            } else if (callBtn.getText().equals("删除")) {
                callBtn.setText("编辑");
                ((DownloadingFragment) currentFragment).del();
            } else if (callBtn.getText().equals("取消")) {
                callBtn.setText("编辑");
                ((DownloadingFragment) currentFragment).cancel();
            }
        }
    }

    //实时更新编辑按钮的显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delEvent(DeleteSelectEvent urlsEvent) {
        // While editing, a non-empty selection turns the button into 删除 and an empty one back into
        // 取消, which call() then reads as its next action.
        if (urlsEvent.getUrls().size() > 0) {
            //设置删除按钮
            setCallTitle("删除");
        } else {
            setCallTitle("取消");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
