/*
 * Refreshes each home-screen widget instance on update. It builds a RemoteViews from
 * akax_two_widget_layout and sets the play or pause image from the shared player's status. It
 * shows a stored circular icon and title, or their fallbacks, and wires four click targets to
 * PendingIntents that start AkaxOneWidgeProviderService with distinct actions. The service, not
 * this class, acts on those clicks, and the other lifecycle callbacks only delegate to
 * AppWidgetProvider.
 */
package com.gardario.haofangfa.talkshow.view.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.utils.BitmapUtils;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;

public class AkaxTwoWidgeProvider extends AppWidgetProvider {

    /**
     * The superclass dispatches update, delete, enable, disable, options and restore broadcasts to
     * the callbacks below, so dropping this super call would stop onUpdate from running.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each id gets its own freshly built RemoteViews with identical content; an empty array
        // updates nothing.
        for (int appWidgetId : appWidgetIds) {
            // 获取AppWidget对应的视图
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.akax_two_widget_layout);
            // 3: the player is playing, so the button offers pause
            if (ECApplication.getInstance().getAliPlayer().getPlayerStatus() == 3) {
                views.setImageViewResource(R.id.tv_stop, R.mipmap.widget_pause);
            } else {
                views.setImageViewResource(R.id.tv_stop, R.mipmap.widget_start);
            }
            //展示的图标
            String appIcon = MmkvStore.INSTANCE.getString(SettingsUtils.PLAY_ICON);
            // The stored icon is a Base64 string that is decoded and cropped to a circle, while a
            // missing or empty value falls back to the bundled round icon.
            if (!TextUtils.isEmpty(appIcon)) {
                views.setImageViewBitmap(R.id.iv_icon, BitmapUtils.toCircleBitmap(BitmapUtils.decodeBase64(appIcon)));
            } else {
                views.setImageViewResource(R.id.iv_icon, R.mipmap.app_icon_circle);
            }
            // The title key is read twice, once to test and once to show; an empty or missing
            // title displays two dashes.
            if (!TextUtils.isEmpty(MmkvStore.INSTANCE.getString(SettingsUtils.PLAY_TITLE))) {
                views.setTextViewText(R.id.tv_title, MmkvStore.INSTANCE.getString(SettingsUtils.PLAY_TITLE));
            } else {
                views.setTextViewText(R.id.tv_title, "--");
            }
            //播放暂停
            Intent playOrPause = new Intent(context, AkaxOneWidgeProviderService.class);
            playOrPause.setAction("APPWIDGE_PLAY_OR_PAUSE");
            // All four PendingIntents share request code 0 and the same service, but their actions
            // differ, so the system keeps them as separate intents. FLAG_UPDATE_CURRENT reuses an
            // existing one with the same action and replaces its extras instead of creating a
            // duplicate.
            PendingIntent playOrPausePendingIntent = PendingIntent.getService(context, 0, playOrPause, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tv_stop, playOrPausePendingIntent);
            //上一首
            Intent last = new Intent(context, AkaxOneWidgeProviderService.class);
            last.setAction("APPWIDGE_LAST");
            PendingIntent lastPendingIntent = PendingIntent.getService(context, 0, last, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tv_last, lastPendingIntent);
            //下一首
            Intent next = new Intent(context, AkaxOneWidgeProviderService.class);
            next.setAction("APPWIDGE_NEXT");
            PendingIntent nextPendingIntent = PendingIntent.getService(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tv_next, nextPendingIntent);

            Intent play = new Intent(context, AkaxOneWidgeProviderService.class);
            play.setAction("APPWIDGE_MP3");
            PendingIntent playPendingIntent = PendingIntent.getService(context, 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
            // A tap on the ll_one_widget container sends APPWIDGE_MP3 to the same service as the
            // three buttons.
            views.setOnClickPendingIntent(R.id.ll_one_widget, playPendingIntent);
            // 更新AppWidget小部件视图
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }
}
