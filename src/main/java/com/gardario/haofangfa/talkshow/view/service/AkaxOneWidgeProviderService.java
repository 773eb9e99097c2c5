/*
 * Receives every tap from the widgets and turns its action into either a broadcast or screen
 * navigation through Navigator. Play/pause, last and next broadcast only while
 * BackgroundPlayMp3Service is running; otherwise they open main tab 0. The integral, log-more and
 * search actions open main tab 1 and then their screen. APPWIDGE_MP3 and the four row actions open
 * main tab 0 and a player for a stored or listed id. Guests get main tab 1 plus the login screen
 * whatever the action.
 */
package com.gardario.haofangfa.talkshow.view.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.WidgeProviderLogBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.utils.AppRouter;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.ServiceUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AkaxOneWidgeProviderService extends Service {
    /**
     * Returns null, so clients cannot bind to it; it works only through start requests such as the
     * widget PendingIntents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start logs the incoming action before the guest check.
        LogUtils2.log("AkaxOneWidgeProviderService action = "+intent.getAction());
        // For a guest none of the action branches run. The else branch opens main tab 1 and the
        // login screen instead.
        if ( !KeyboardUtils.isGuest()) {
            if ("APPWIDGE_PLAY_OR_PAUSE".equals(intent.getAction())) {
                // When BackgroundPlayMp3Service isn't running, no broadcast is sent and the tap
                // opens main tab 0 instead.
                if (!ServiceUtils.isServiceRunning(this, BackgroundPlayMp3Service.class.getName())){
                    Navigator.openMainTab(this,0);
                }else{
                    if ( ECApplication.getInstance().getAliPlayer() != null) {
                        // Status 3 (playing) passes true, which sends the pause action. Any other
                        // status passes false and sends the start action.
                        sendPlayPauseBroadcast(ECApplication.getInstance().getAliPlayer().getPlayerStatus() == 3);
                        // 刷新widget
                        ComponentName one = new ComponentName(this, AkaxOneWidgeProvider.class);
                        RemoteViews one_views =  AppRouter.buildWidgetViews(this, R.layout.akax_one_widget_layout);
                        AppWidgetManager.getInstance(this).updateAppWidget(one, one_views);
                        ComponentName two = new ComponentName(this, AkaxTwoWidgeProvider.class);
                        RemoteViews two_views =  AppRouter.buildWidgetViews(this, R.layout.akax_two_widget_layout);
                        AppWidgetManager.getInstance(this).updateAppWidget(two, two_views);
                    }
                }
            } else if ("APPWIDGE_LAST".equals(intent.getAction())) {
                if (!ServiceUtils.isServiceRunning(this, BackgroundPlayMp3Service.class.getName())){
                    Navigator.openMainTab(this,0);
                }else{
                    // The intent carries only an action, with no target class or extras; it
                    // reaches whichever receiver listens for that action.
                    Intent intent2 = new Intent();
                    intent2.setAction("talkshow_to_service_notify_operate_last");
                    sendBroadcast(intent2);
                }
            } else if ("APPWIDGE_NEXT".equals(intent.getAction())) {
                if (!ServiceUtils.isServiceRunning(this, BackgroundPlayMp3Service.class.getName())){
                    Navigator.openMainTab(this,0);
                }else{
                    Intent intent2 = new Intent();
                    intent2.setAction("talkshow_to_service_notify_operate_next");
                    sendBroadcast(intent2);
                }
            } else if ("APPWIDGE_INTEGRAL".equals(intent.getAction())) {
                // The integral, log-more and search actions each open main tab 1 first and then
                // their own screen; the search screen gets the argument 3.
                Navigator.openMainTab(this,1);
                Navigator.openMyIntegralNewTask(this,0);
            } else if ("APPWIDGE_LOG_MORE".equals(intent.getAction())) {
                Navigator.openMainTab(this,1);
                Navigator.openPlayLogListNewTask(this);
            } else if ("APPWIDGE_SEARCH".equals(intent.getAction())) {
                Navigator.openMainTab(this,1);
                Navigator.openSearchNewTask(this,3);
            } else if ("APPWIDGE_MP3".equals(intent.getAction())) {
                Navigator.openMainTab(this, 0);
                // A stored chapter id of 0 or below opens only main tab 0; a positive id also
                // opens the player for it.
                if ( MmkvStore.INSTANCE.getInt(SettingsUtils.PLAY_CHAPTER_ID)>0){
                    Navigator.openBackgroundPlayMp3NewTask(this,MmkvStore.INSTANCE.getInt(SettingsUtils.PLAY_CHAPTER_ID));
                }
            } else if ("APPWIDGE_LOG_1".equals(intent.getAction())) {
                Navigator.openMainTab(this, 0);
                // The stored list is sorted by getPos, ascending, before an entry is picked.
                // APPWIDGE_LOG_n takes index n-1; a row past the list's end opens only the main
                // tab.
                String list = MmkvStore.INSTANCE.getString(SettingsUtils.WIDGET_LOG_LIST);
                // An empty stored string gives an empty list, so the size check below fails and
                // only main tab 0 opens.
                List<WidgeProviderLogBean> lists = TextUtils.isEmpty(list) ? new ArrayList<>() : GsonUtils.fromJsonList(list, WidgeProviderLogBean.class);
                // This sort matches the provider's, so index 0 here is the entry drawn in row 1,
                // as long as the stored list hasn't changed since the last widget update.
                Collections.sort(lists, new Comparator<WidgeProviderLogBean>() {
                    @Override
                    public int compare(WidgeProviderLogBean d1, WidgeProviderLogBean d2) {
                        return Integer.compare(d1.getPos(), d2.getPos());
                    }
                });
                // Example: three entries with pos 4, 1 and 9 sort to pos 1, 4, 9. This row opens
                // the pos 1 entry's id and APPWIDGE_LOG_3 opens the pos 9 one. APPWIDGE_LOG_4
                // finds size 3, which is not above 3, and opens nothing beyond main tab 0.
                if (lists.size() > 0) {
                    Navigator.openBackgroundPlayMp3NewTask(this, lists.get(0).getId());
                }
            } else if ("APPWIDGE_LOG_2".equals(intent.getAction())) {
                Navigator.openMainTab(this, 0);
                String list = MmkvStore.INSTANCE.getString(SettingsUtils.WIDGET_LOG_LIST);
                List<WidgeProviderLogBean> lists = TextUtils.isEmpty(list) ? new ArrayList<>() : GsonUtils.fromJsonList(list, WidgeProviderLogBean.class);
                Collections.sort(lists, new Comparator<WidgeProviderLogBean>() {
                    @Override
                    public int compare(WidgeProviderLogBean d1, WidgeProviderLogBean d2) {
                        return Integer.compare(d1.getPos(), d2.getPos());
                    }
                });
                // The size must be greater than the index used, here 1, so get(1) exists.
                if (lists.size() > 1) {
                    Navigator.openBackgroundPlayMp3NewTask(this, lists.get(1).getId());
                }
            } else if ("APPWIDGE_LOG_3".equals(intent.getAction())) {
                Navigator.openMainTab(this, 0);
                String list = MmkvStore.INSTANCE.getString(SettingsUtils.WIDGET_LOG_LIST);
                List<WidgeProviderLogBean> lists = TextUtils.isEmpty(list) ? new ArrayList<>() : GsonUtils.fromJsonList(list, WidgeProviderLogBean.class);
                Collections.sort(lists, new Comparator<WidgeProviderLogBean>() {
                    @Override
                    public int compare(WidgeProviderLogBean d1, WidgeProviderLogBean d2) {
                        return Integer.compare(d1.getPos(), d2.getPos());
                    }
                });
                if (lists.size() > 2) {
                    Navigator.openBackgroundPlayMp3NewTask(this, lists.get(2).getId());
                }
            } else if ("APPWIDGE_LOG_4".equals(intent.getAction())) {
                Navigator.openMainTab(this, 0);
                String list = MmkvStore.INSTANCE.getString(SettingsUtils.WIDGET_LOG_LIST);
                List<WidgeProviderLogBean> lists = TextUtils.isEmpty(list) ? new ArrayList<>() : GsonUtils.fromJsonList(list, WidgeProviderLogBean.class);
                Collections.sort(lists, new Comparator<WidgeProviderLogBean>() {
                    @Override
                    public int compare(WidgeProviderLogBean d1, WidgeProviderLogBean d2) {
                        return Integer.compare(d1.getPos(), d2.getPos());
                    }
                });
                if (lists.size() > 3) {
                    Navigator.openBackgroundPlayMp3NewTask(this, lists.get(3).getId());
                }
            }
        }else{
            Navigator.openMainTab(this,1);
            Navigator.openLoginClearTask(this);
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // new start requests are pending.
        return START_NOT_STICKY;
    }

    /**
     * Maps the playing flag to the action to send. True (playing) sends pause and false sends the
     * start action, so each tap switches state based on the status read when the tap arrives.
     */
    private void sendPlayPauseBroadcast(boolean stat){
        Intent intent2 = new Intent();
        if (!stat){
            intent2.setAction("talkshow_to_service_play_operate_con_start");
        }else{
            intent2.setAction("talkshow_to_service_play_operate_pause");
        }
        sendBroadcast(intent2);
    }
}
