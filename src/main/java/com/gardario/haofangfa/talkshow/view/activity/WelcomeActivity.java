/*
 * Shows a three-page swipeable guide on first launch and hands over to the splash screen on later
 * launches. A boolean "isFirstInstall" in private preferences named after the package decides the
 * path. When it is already false, the splash screen is opened and this activity finished.
 * Otherwise the guide layout is shown and the flag is cleared. Both the skip button and the enter
 * button, which appears only on the last page, open the splash screen and finish.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragmentActivity;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.view.adapter.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 引导页
 */
public class WelcomeActivity extends BaseFragmentActivity {
    private ViewPager    viewPager;
    private TextView     skipButton;
    private TextView     enterButton;
    private List<View>   pageViews;
    private ViewListPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.APPTheme_Fullscreen);
        super.onCreate(savedInstanceState);
        SharedPreferences sp=getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The flag defaults to true, so a missing key (fresh install or cleared app data) counts
        // as a first launch.
        if (!sp.getBoolean("isFirstInstall", true)) {
            Navigator.openSplash(this);
            finish();
        }
        setContentView(R.layout.activity_welcome);
        // Cleared as soon as the guide is shown, so the next launch takes the splash branch even
        // if the user leaves without tapping either button.
        editor.putBoolean("isFirstInstall", false).apply();
        enterButton = (TextView) findViewById(R.id.tv_in);
        skipButton = (TextView) findViewById(R.id.tv_jump);
        viewPager = (ViewPager)findViewById(R.id.vp_welcome);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSplash(WelcomeActivity.this);
                finish();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSplash(WelcomeActivity.this);
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // arg0 is the index of the leftmost visible page, and index 2 is the third and
                // last page added below. While dragging from the second page to the third, arg0
                // stays 1, so the enter button appears only once the third page is the leftmost
                // one. Dragging back from it hides the button again.
                if(arg0==2){
                    enterButton.setVisibility(View.VISIBLE);

                }else {
                    enterButton.setVisibility(View.GONE);

                }
            }
            @Override
            public void onPageSelected(int arg0) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        //初始化页卡视图集合
        pageViews = new ArrayList<>();
        pageViews.add(View.inflate(this, R.layout.item_welcome_one, null));
        pageViews.add(View.inflate(this, R.layout.item_welcome_two, null));
        pageViews.add(View.inflate(this, R.layout.item_welcome_three, null));
        // The three pages are passed in order, so their list indices 0–2 are the positions seen by
        // the scroll listener.
        pagerAdapter = new ViewListPagerAdapter(this, pageViews);
        //添加页卡视图
        viewPager.setAdapter(pagerAdapter);
    }
}
