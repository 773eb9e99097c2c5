/*
 * Hosts the app's three bottom tabs, each backed by a fragment that is created on first selection
 * and shown inside one frame layout, and on creation sends the user onward based on pending
 * account and splash data held by the application. onCreate binds the tab views, registers with
 * EventBus, restores saved fragments and the selected tab, then calls switchTab, which restyles
 * the tab bar and status bar and hands off to switchFragment. The currentTabId field is shared by
 * clicks, event-bus selections and state saving, and holds the selected tab's layout id rather
 * than an index. onDestroy clears the application session, pauses downloads and unregisters from
 * EventBus.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.gardario.haofangfa.bean.AccountInfo;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragmentActivity;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.SplashBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.KeyedEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.viewModel.APPViewModel;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main view
 * <p>
 * Tab HOME GOODCLASS MY
 *
 */

public class MainFragmentActivity extends BaseFragmentActivity<APPViewModel> implements View.OnClickListener {

    private ImageView homeIcon, myIcon,goodIcon;
    /**
     * Holds a tab layout id such as R.id.tab_home_ll; 0 means no tab has been chosen yet, which
     * onCreate treats as "start on home".
     */
    private int currentTabId = 0;
    /**
     * Each tab fragment stays null until its tab is first selected or it is restored from saved
     * state; hideFragments skips null ones.
     */
    private HomeFragment homeFragment;
    private MyFragment myFragment;

    private LinearLayout homeTab, myTab,goodTab;
    private GoodClassFragment goodFragment;

    private List<DownloadBean> list=new ArrayList<>();
    private TextView homeHint,goodHint,myHint;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; it starts at 0, so
     * the first press always prompts.
     */
    private long mExitTime;



    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            initView();
            EventBus.getDefault().register(this);
            mImmersionBar =ImmersionBar.with(this);
            // After re-creation the fragment manager rebuilds the fragments itself, so looking
            // them up by the keys written in onSaveInstanceState reattaches the fields and keeps
            // switchFragment from adding a second copy.
            if (savedInstanceState != null) {
                currentTabId = savedInstanceState.getInt("currenttab");
                if (savedInstanceState.getBoolean("tab-1", false)) {
                    homeFragment = (HomeFragment) getSupportFragmentManager().getFragment(
                            savedInstanceState, "tab1");
                }

                if (savedInstanceState.getBoolean("tab-2", false)) {
                    goodFragment = (GoodClassFragment) getSupportFragmentManager().getFragment(
                            savedInstanceState, "tab2");
                }

                if (savedInstanceState.getBoolean("tab-3", false)) {
                    myFragment = (MyFragment) getSupportFragmentManager().getFragment(
                            savedInstanceState, "tab3");
                }

            }

            if (currentTabId == 0) {
               switchTab(R.id.tab_home_ll);
            } else {
                switchTab(currentTabId);
            }

        // The pending account info is read once and then cleared in the application, so a later
        // re-creation of this activity does not repeat this navigation.
        AccountInfo accountInfo=ECApplication.getInstance().getUserInfo();
        ECApplication.getInstance().setUserInfo(null);
    if (accountInfo!=null){
        UserStore.getInstance().updateStatus(accountInfo.getId(), 1);
        // An empty type opens main; with a non-empty value the type is parsed as an int and the
        // value is used as an id for types 3 and 1 or as a URL for type 4, and types without a
        // case do nothing. Example: type "3", value "42" opens class details with (-1, 2, 42).
        if (accountInfo.getType().isEmpty()){
            Navigator.openMain(MainFragmentActivity.this);
        }else if (!accountInfo.getValue().isEmpty()){
            switch (Integer.parseInt(accountInfo.getType())){
                case 3:
                    Navigator.openClassDetailsByType(MainFragmentActivity.this,-1,2,Integer.parseInt(accountInfo.getValue()));
                    break;
                case 6:
                    Navigator.openCoupon(MainFragmentActivity.this);
                    break;
                case 7:
                    Navigator.openPromotionCenter(MainFragmentActivity.this);
                    break;
                case 8:
                    Navigator.openPromotionCenter(MainFragmentActivity.this);
                    break;
                case 9:
                    // The home tab may already be showing from the switchTab call above; selecting
                    // it again only differs when a restored tab was current.
                    switchTab(R.id.tab_home_ll);
                    break;

                case 1:
                    Navigator.openClassDetailsByType(MainFragmentActivity.this,-1,0,Integer.parseInt(accountInfo.getValue()));
                    break;
                case 4:
                    Navigator.openWebView(MainFragmentActivity.this,accountInfo.getValue(),"");
                    break;

            }
        }else {
            switch (Integer.parseInt(accountInfo.getType())){
                case 6:
                    Navigator.openCoupon(MainFragmentActivity.this);
                    break;
                case 7:
                    Navigator.openPromotionCenter(MainFragmentActivity.this);
                    break;
                case 8:
                    Navigator.openPromotionCenter(MainFragmentActivity.this);
                    break;
                case 9:
                    switchTab(R.id.tab_home_ll);
                    break;
                default:
                    Navigator.openMain(MainFragmentActivity.this);
                    break;
            }
        }
    }

    // Dispatches on the splash bean type held by the application; types 8, 10 and 11, and any type
    // without a branch, lead nowhere.
    if (ECApplication.getInstance().getSplashBean()!=null){
      SplashBean splashBean = ECApplication.getInstance().getSplashBean();
      if (splashBean!=null){
          if (splashBean.getType()==1){
             if (!TextUtils.isEmpty(splashBean.getEventurl())){
                 Navigator.openWebView(MainFragmentActivity.this,splashBean.getEventurl(),"");
             }

          }else if (splashBean.getType() == 2|| splashBean.getType() == 5||splashBean.getType() == 6){
              int type;
              int id=splashBean.getCourseId();
              // Maps splash types to the class-detail type argument: 2 gives 0, 5 gives 2, 6 gives
              // 1; the -1 fallback cannot be reached because the enclosing branch admits only
              // those three types.
              type = splashBean.getType() == 2 ? 0 : splashBean.getType() == 5 ? 2 : splashBean.getType() == 6 ? 1 : -1;
              Navigator.openClassDetailsByType(MainFragmentActivity.this,2,type,id);

          }else if (splashBean.getType() == 3){
              if (!TextUtils.isEmpty(splashBean.getEventurl())){
                  Navigator.openWebView(MainFragmentActivity.this,splashBean.getEventurl(),"");
              }

          }else if (splashBean.getType() == 8){
              // no action
          }else if (splashBean.getType() == 9){
             Navigator.noOpThird(MainFragmentActivity.this);
          }else if (splashBean.getType()==10||splashBean.getType()==11){
              // no action
          }else if (splashBean.getType() == 12){
              // The event URL is opened with a data-only intent only when the app with this
              // package id is installed; otherwise a short toast is shown.
              if (KeyboardUtils.isAppInstalled(this, "com.ss.android.ugc.aweme")) {
                  Intent intent = new Intent();
                  intent.setData(Uri.parse(splashBean.getEventurl()));
                  startActivity(intent);
              } else {
                  Toast.makeText(this, "\u672a\u5b89\u88c5\u6b64\u5e94\u7528", Toast.LENGTH_SHORT).show();
              }
          }else if (splashBean.getType() == 13){
              Navigator.openMyIntegral(MainFragmentActivity.this,1);
          }
            else if (splashBean.getType() == 14||splashBean.getType() == 17||splashBean.getType() == 18){
              Navigator.openYearReport(MainFragmentActivity.this);
          }else if (splashBean.getType() == 16||splashBean.getType() == 19||splashBean.getType()==21){
              Navigator.openAnswerToIntegral(MainFragmentActivity.this);
          }
          else if (splashBean.getType() == 20) {
              Navigator.openBootcamp(MainFragmentActivity.this);
          }

      }

    }

    // Asks the view model to load splash info; the navigation above reads only the bean the
    // application already held.
    mViewModel.getSplashInfo();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each fragment is stored only if it exists, with a boolean flag beside it so onCreate
        // knows which keys to look up; the keys must match those read there.
        outState.putInt("currenttab", currentTabId);
        if (homeFragment != null) {
            getSupportFragmentManager().putFragment(outState,
                    "tab1", homeFragment);
            outState.putBoolean("tab-1", true);
        }

        if (goodFragment != null) {
            getSupportFragmentManager().putFragment(outState,
                    "tab2", goodFragment);
            outState.putBoolean("tab-2", true);
        }

        if (myFragment != null) {
            getSupportFragmentManager().putFragment(outState,
                    "tab3", myFragment);
            outState.putBoolean("tab-3", true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first press, or one more than 2000 ms after the last prompt, shows a toast and
            // records the time; a press within 2000 ms reports process exit to analytics and
            // finishes. Example: a prompt at t=10000 followed by a press at t=11500 finishes,
            // while a press at t=12500 prompts again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                MobclickAgent.onKillProcess(this);
                finish();
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The selected tab's label gets color_4bb1fe and its pressed icon, the others the normal look.
     * The status bar is white for home and good and color_dfeefd for my, with the light-status-bar
     * flag so its icons draw dark; this runs only on API 23 and up because that flag needs it. An
     * id matching no tab skips restyling but still reaches switchFragment and is stored.
     */
    private void switchTab(int tabId) {
        if (tabId == R.id.tab_home_ll){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            homeHint.setTextColor(getResources().getColor(R.color.color_4bb1fe));
            goodHint.setTextColor(getResources().getColor(R.color.eight_percent));
            myHint.setTextColor(getResources().getColor(R.color.eight_percent));

            homeIcon.setBackgroundResource(R.mipmap.home_press_icon);
            goodIcon.setBackgroundResource(R.mipmap.good_normal_icon);
            myIcon.setBackgroundResource(R.mipmap.my_normal_icon);
        }else if (tabId==R.id.tab_good_ll){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            goodHint.setTextColor(getResources().getColor(R.color.color_4bb1fe));
            homeHint.setTextColor(getResources().getColor(R.color.eight_percent));
            myHint.setTextColor(getResources().getColor(R.color.eight_percent));

            homeIcon.setBackgroundResource(R.mipmap.home_normal_icon);
            goodIcon.setBackgroundResource(R.mipmap.good_press_icon);
            myIcon.setBackgroundResource(R.mipmap.my_normal_icon);
        }else if (tabId == R.id.tab_my_ll) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_dfeefd));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            homeHint.setTextColor(getResources().getColor(R.color.eight_percent));
            goodHint.setTextColor(getResources().getColor(R.color.eight_percent));
            myHint.setTextColor(getResources().getColor(R.color.color_4bb1fe));

            homeIcon.setBackgroundResource(R.mipmap.home_normal_icon);
            goodIcon.setBackgroundResource(R.mipmap.good_normal_icon);
            myIcon.setBackgroundResource(R.mipmap.my_press_icon);
        }
        switchFragment(tabId);
        // Recorded after the switch; onClick compares against this value to ignore taps on the tab
        // already shown.
        currentTabId = tabId;
    }

    private void switchFragment(int tabId) {
        // Hides every existing fragment, then adds the chosen one if new and shows it, all in one
        // transaction, so tabs keep their state instead of being rebuilt each time.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        hideFragments(fragmentTransaction);
        if (tabId == R.id.tab_home_ll) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                fragmentTransaction.add(R.id.main_frame_layout, homeFragment);
            }
            fragmentTransaction.show(homeFragment);
        }
        else if (tabId == R.id.tab_good_ll) {
            if (goodFragment == null) {
                goodFragment = new GoodClassFragment();
                fragmentTransaction.add(R.id.main_frame_layout, goodFragment);
            }
            fragmentTransaction.show(goodFragment);
        }
        else if (tabId == R.id.tab_my_ll) {
            if (myFragment == null) {
                myFragment = new MyFragment();
                fragmentTransaction.add(R.id.main_frame_layout, myFragment);
            }
            fragmentTransaction.show(myFragment);
        }
        // commit schedules the transaction rather than running it at once.
        fragmentTransaction.commit();
    }

    /**
     * Hides only fragments that have been created; adding and hiding in the same transaction is
     * not needed for untouched tabs.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null)
            fragmentTransaction.hide(homeFragment);

        if (goodFragment != null)
            fragmentTransaction.hide(goodFragment);

        if (myFragment != null)
            fragmentTransaction.hide(myFragment);
    }

    private void initView() {

        homeIcon = (ImageView) findViewById(R.id.tab_home_icon);
        myIcon = (ImageView) findViewById(R.id.tab_my_icon);
        goodIcon=(ImageView) findViewById(R.id.tab_good_icon);

        // These layout ids double as the tab ids switchTab and switchFragment compare against,
        // which lets onClick pass v.getId() straight through.
        homeTab = (LinearLayout) findViewById(R.id.tab_home_ll);
        myTab = (LinearLayout) findViewById(R.id.tab_my_ll);
        goodTab = (LinearLayout) findViewById(R.id.tab_good_ll);

        homeHint=(TextView)findViewById(R.id.tab_home_hint);
        myHint=(TextView)findViewById(R.id.tab_my_hint);
        goodHint=(TextView)findViewById(R.id.tab_good_hint);

        homeTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        goodTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int selectId = v.getId();
        if (selectId != currentTabId) {
            switchTab(selectId);
        }
    }

    @Override
    public APPViewModel getViewModel() {
        // The view model comes from the shared factory rather than being built per activity.
        return ViewModelFactories.getFactory().getAppViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application session and pauses every download before unregistering from
        // EventBus.
        ECApplication.getInstance().clearSession();
        com.lzy.okserver.OkDownload.getInstance().pauseAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views and fragment transactions. Key 0 selects
     * home, 1 selects my and 2 selects good; other keys are ignored. Unlike onClick, it does not
     * skip the tab already selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabSelect(KeyedEvent keyedEvent) {
        if (keyedEvent.getKey() == 0) {
            switchTab(R.id.tab_home_ll);
        } else if (keyedEvent.getKey() == 1) {
            switchTab(R.id.tab_my_ll);
        } else if (keyedEvent.getKey() == 2){
            switchTab(R.id.tab_good_ll);
        }
    }
}
