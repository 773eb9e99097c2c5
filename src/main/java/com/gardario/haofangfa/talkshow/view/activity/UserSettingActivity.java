/*
 * Settings page for the signed-in user, built once in onCreate. It wires three switches whose
 * state lives in a SharedPreferences file named after the package, a cache-size row that is
 * measured and cleared on an RxJava IO thread, and rows that open other screens through Navigator.
 * Results from the shared view model come back through the SimpleLoadListener callbacks: status 10
 * runs the local logout cleanup and status 57 fills in the version row. An EventBus subscription
 * lets a SignalEvent close the page, so registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.LogoutBean;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.SignalEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.AppRouter;
import com.gardario.haofangfa.talkshow.utils.AppUtils;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.service.BackgroundPlayMp3Service;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives view-model results as a SimpleLoadListener; only statuses 10 and 57 are acted on.
 */
public class UserSettingActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener {

    /**
     * Looked up in onCreate but given no state or listener in this class.
     */
    private SwitchCompat playSwitch;

    private SwitchCompat pushSwitch;
    /**
     * Background-play switch; any toggle stops the playback service.
     */
    private SwitchCompat serviceSwitch;
    /**
     * Recommendation switch, persisted under the key isCommendSwitch.
     */
    private SwitchCompat commendSwitch;

    /**
     * Tapping this row asks to clear the cache; the size is shown in cacheSizeText.
     */
    private RelativeLayout cacheSizeLayout; //缓存大小

    private RelativeLayout playLimitLayout; //播放设置
    private RelativeLayout systemLimitLayout; //系统权限
    private RelativeLayout playVolLayout; //视频音量设置
    /**
     * Row made clickable only when the server version differs from the installed one.
     */
    private RelativeLayout versionLayout; //版本检查

    private TextView pushText;
    private TextView cacheSizeText;
    /**
     * Opens the account binding screen, the same target as bind().
     */
    private TextView counterText;
    private TextView privacyText;
    private TextView infoText;
    private TextView logoutText;
    /**
     * Shows the result of the version check from loadSuccess.
     */
    private TextView versionText;


    //是否启用推送
    private boolean receivePush = true;

    //后台播放服务开关
    private boolean serviceEnabled = true;

    //推荐开关
    private boolean commendEnabled = true;

    /**
     * Order matters: views are looked up before the stored switch states are applied, and
     * setChecked runs before the listeners are attached, so restoring the states writes nothing
     * back.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);

        pageName = "用户设置界面";
        // Paired with the unregister in onDestroy; without it onRivice never fires.
        EventBus.getDefault().register(this);


        initHeader();
        setHeadTitle("设置");

        // Must run before getVersion and logout so their results reach loadSuccess and
        // loadFailure.
        viewModel.setUiListener(this);

        playSwitch = findViewById(R.id.user_setting_ac_play_switch);


        pushSwitch = findViewById(R.id.user_setting_ac_push_switch);
        commendSwitch = findViewById(R.id.user_setting_ac_commend_switch);

        cacheSizeLayout = findViewById(R.id.user_setting_ac_cache_size_rl);
        playLimitLayout = findViewById(R.id.user_setting_ac_play_limit_rl);
        systemLimitLayout = findViewById(R.id.user_setting_ac_system_limit_rl);
        playVolLayout = findViewById(R.id.user_setting_ac_play_vol_rl);

        pushText = findViewById(R.id.tv_push);
        serviceSwitch = findViewById(R.id.user_setting_ac_service_switch);

        cacheSizeText = findViewById(R.id.user_setting_ac_cache_size_tv);
        counterText = findViewById(R.id.user_setting_tv_counter);
        privacyText = findViewById(R.id.tv_privacy);
        infoText = findViewById(R.id.user_setting_tv_info);
        logoutText = findViewById(R.id.tv_logout);
        versionText = findViewById(R.id.tv_version);
        versionLayout = findViewById(R.id.rl_version);

        // Private preferences file named after the package; all three switch keys live here.
        final SharedPreferences prefs = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        // A single editor is shared by every switch listener; each change is committed with
        // apply(), which writes in the background.
        final SharedPreferences.Editor editor = prefs.edit();

        // Every switch defaults to on when its key has never been written.
        receivePush = prefs.getBoolean("isReceiverPush", true);
        serviceEnabled = prefs.getBoolean("isServiceEnable", true);
        commendEnabled = prefs.getBoolean("isCommendSwitch", true);

        pushSwitch.setChecked(receivePush);
        serviceSwitch.setChecked(serviceEnabled);

        //推荐开关
        commendSwitch.setChecked(commendEnabled);

        // The answer arrives in loadSuccess with status 57 and updates versionText.
        viewModel.getVersion();

        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                serviceEnabled = isChecked;
                editor.putBoolean("isServiceEnable", serviceEnabled).apply();
                // Turning the switch either on or off resets the playing chapter id to -1 and
                // stops the background service, so playback always stops on a toggle.
                ECApplication.getInstance().setPlayingChapterId(-1);
                Intent intent = new Intent(UserSettingActivity.this,
                        BackgroundPlayMp3Service.class);
                stopService(intent);
            }
        });

        // Tapping the label only shows a hint; the switch itself changes the setting.
        pushText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("请点击右侧按钮关闭通知");
            }
        });

        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                receivePush = isChecked;
                editor.putBoolean("isReceiverPush", receivePush).apply();
            }
        });


        commendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                commendEnabled = isChecked;
                editor.putBoolean("isCommendSwitch", commendEnabled).apply();
            }
        });


        //计算缓存大小
        cacheSizeText.setText("正在计算...");

        // Replaces the placeholder text once the size has been computed off the main thread.
        loadCacheSize();


        //清除缓存
        cacheSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing starts only after the user confirms; the negative button passes a null
                // listener.
                new CommonDialog.ConfirmDialogBuilder(UserSettingActivity.this)
                        .setMessage("是否确认清理缓存？")
                        .setTitle(getResources().getString(R.string.dialog_title))
                        .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogCallbacks.OnConfirmListener() {
                            @Override
                            public void onClick() {


                                // File deletion runs on Schedulers.io() and the result is
                                // delivered on the main thread, keeping disk work off the UI
                                // thread.
                                Observable.create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                        StorageUtils.deleteRecursively(Glide.getPhotoCacheDir(UserSettingActivity.this));
                                        StorageUtils.deleteRecursively(new File(StorageUtils.cacheDir));
                                        StorageUtils.deleteRecursively(new File(StorageUtils.videoDir));
                                        // Besides the three directories, cached data held by
                                        // UserStore is cleared too.
                                        UserStore.getInstance().clearCacheData();

                                        // Emits the toast text once; no completion is signalled.
                                        emitter.onNext("清理完成");
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<String>() {
                                            @Override
                                            public void accept(String s) throws Exception {
                                                ToastUtils.showToast(s);
                                                // Measures again after clearing so the row shows the
                                                // new size.
                                                loadCacheSize();

                                            }
                                        });
                            }
                        }).setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                        .setCancelable(true)
                        .build().show();
            }
        });

        //用户绑定状态
        counterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAccountBindingStatus(UserSettingActivity.this);
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web page at ApiUrls.indexHtmlUrl with an empty title.
                Navigator.openWebView(UserSettingActivity.this,ApiUrls.indexHtmlUrl,"");
            }
        });

        //播放限制设置
        playLimitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openLimitSetting(UserSettingActivity.this);
            }
        });

        //视频音量控制
        playVolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openVolumeSetting(UserSettingActivity.this);
            }
        });

        //用户资料
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserInfoEdit(UserSettingActivity.this);
            }
        });


        //用户退出
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog.ConfirmDialogBuilder(UserSettingActivity.this)
                        .setMessage(getResources().getString(R.string.logout_hint))
                        .setTitle(getResources().getString(R.string.dialog_title))
                        .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogCallbacks.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // Only starts the logout; the cleanup runs in loadSuccess for
                                // status 10, and loadFailure reports a failure for the same
                                // status.
                                viewModel.logout();
                            }
                        }).setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                        .setCancelable(true)
                        .build().show();
            }
        });

        //手机系统权限
        systemLimitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSystemSetting(UserSettingActivity.this);
            }
        });
    }

    /**
     * Sums the cache through StorageUtils.getTotalCacheSize on an IO thread, formats it with
     * formatFileSize and writes the text on the main thread; it is called at startup and after
     * each clear.
     */
    public void loadCacheSize() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String cacheDirSize = StorageUtils.formatFileSize(StorageUtils.getTotalCacheSize());
                emitter.onNext(cacheDirSize);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        cacheSizeText.setText(s);
                    }
                });
    }

    //意见反馈
    public void advice(View view) {
        Navigator.openSubmitOpinion(UserSettingActivity.this);
    }

    //用户协议
    public void procotrol(View view) {
        Navigator.openUserAgreement(UserSettingActivity.this);
    }

    //评分
    public void score(View view) {
        // Opens the store page for this package; any exception, such as a missing store app, is
        // ignored so the page stays open.
        try {
            Uri uri = Uri.parse("market://details?id=com.gardario.haofangfa.talkshow");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {}
    }


    //关于我们
    public void about(View view) {
        Navigator.openAboutUs(UserSettingActivity.this);
    }



    /**
     * Takes a View so it fits an android:onClick handler; the view is not used.
     */
    public void bind(final View view) {

        Navigator.openAccountBindingStatus(UserSettingActivity.this);

    }

    /**
     * Any SignalEvent posted on the EventBus closes this page on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRivice(SignalEvent signalEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Status 10 is handled as a successful logout and status 57 as a version result whose extra is
     * a VersionBean; other statuses are ignored.
     */
    @Override
    public void loadSuccess(int status, Object extra) {
        // Playback is stopped before user data is cleared: the Ali player is paused, all players
        // are stopped, the chapter id is reset and the background service is stopped.
        if (status == 10) {
            ECApplication.getInstance().getAliPlayer().pause();
            AppUtils.stopAllPlayers();
            ECApplication.getInstance().setPlayingChapterId(-1);
            stopService(new Intent(UserSettingActivity.this,
                    BackgroundPlayMp3Service.class));
            // The user store is cleared and the three numbered settings are reset to "0" before
            // the LogoutBean is posted, so subscribers run after this local state is gone.
            UserStore.getInstance().clear();
            SettingsUtils.setSettingOne(UserSettingActivity.this, "0");
            SettingsUtils.setSettingTwo(UserSettingActivity.this, "0");
            SettingsUtils.setSettingThree(UserSettingActivity.this, "0");
            EventBus.getDefault().post(new LogoutBean());
            // A login status of 0 and empty phone, name and token values are written to MMKV in
            // between the restart and login navigation calls.
            MmkvStore.INSTANCE.putValue(SettingsUtils.KEY_LOGIN_STATUS,0);
            AppRouter.restartApp(UserSettingActivity.this);

            MmkvStore.INSTANCE.putValue(SettingsUtils.KEY_PHONE,"");
            AppRouter.navigateToLogin(this);


            MmkvStore.INSTANCE.putValue(SettingsUtils.KEY_USER_NAME,"");



            MmkvStore.INSTANCE.putValue(SettingsUtils.KEY_TOKEN,"");
            finish();

        } else if (status == 57) {


            // The cast assumes status 57 always carries a VersionBean.
            VersionBean versionBean = (VersionBean) extra;

            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(),0);
                String oldVersion = packageInfo.versionName;

                // Exact string match against the installed versionName: "1.2.0" against "1.2.0"
                // shows the latest-version text, while "1.2.1" against "1.2.0" offers the update.
                if (versionBean.getVersion().equals(oldVersion)) {
                    versionText.setText("已经是最新版本");
                } else {
                    versionText.setText("检查新版本");
                    // The click listener is attached only in this branch, so the row opens the
                    // version screen only when the versions differ.
                    versionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openVersion(UserSettingActivity.this);
                        }
                    });
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package info lookup fails, versionText keeps its layout text.
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a failed logout (status 10) is reported; a failed version check shows nothing.
     */
    @Override
    public void loadFailure(int status, String msg) {
        if (status == 10) {
            ToastUtils.showToast("退出登录失败");
        }
    }
}
