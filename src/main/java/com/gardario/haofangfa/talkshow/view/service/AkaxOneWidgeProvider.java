/*
 * Draws the now-playing widget: a play/pause icon chosen from the player's status, the stored play
 * icon and title from MmkvStore, and four tap targets. Each tap starts AkaxOneWidgeProviderService
 * with an action for play/pause, last, next or open player. That service forwards the action as a
 * broadcast or opens a screen. The provider keeps no state; each update rebuilds the views from
 * ECApplication's player and the stored PLAY_ICON and PLAY_TITLE values, and the other lifecycle
 * callbacks only log after calling super.
 */
package com.gardario.haofangfa.talkshow.view.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.utils.BitmapUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;

public class AkaxOneWidgeProvider extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // This logs after super.onReceive, which has already run any dispatched callback such as
        // onUpdate, so this line follows that callback's own log lines.
        LogUtils2.log("AkaxOneWidgeProvider onReceive  = ");
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtils2.log("AkaxOneWidgeProvider onUpdate  = ");
        for (int i = 0; i < appWidgetIds.length; i++) {
            int widgetId = appWidgetIds[i];
            //将布局与逻辑绑定
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout. akax_one_widget_layout);
            //状态 3 为播放中
            if ( ECApplication.getInstance().getAliPlayer().getPlayerStatus()== 3) {
                //切换播放暂停图标
                remoteViews.setImageViewResource(R.id.tv_stop, R.mipmap.widget_pause);
            }else{
                // Every status other than 3 lands here and shows widget_start. This matches the
                // service, which sends pause for status 3 and start for anything else.
                remoteViews.setImageViewResource(R.id.tv_stop, R.mipmap.widget_start);
            }
            LogUtils2.log("AkaxOneWidgeProvider onUpdate  title = "+ MmkvStore.INSTANCE.getString(SettingsUtils.PLAY_TITLE));
            // PLAY_ICON holds a Base64-encoded image. A null or empty value falls back to
            // app_icon_circle.
            String playIcon = MmkvStore.INSTANCE.getString(SettingsUtils.PLAY_ICON);
            if (TextUtils.isEmpty(playIcon)){
                remoteViews.setImageViewResource(R.id.iv_icon, R.mipmap.app_icon_circle);
            }else{
                Bitmap bitmap = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(playIcon));
                remoteViews.setImageViewBitmap(R.id.iv_icon, bitmap);
            }
            // An empty or null title is shown as "--" so the title view is never blank.
            if (TextUtils.isEmpty(MmkvStore.INSTANCE.getString(SettingsUtils.PLAY_TITLE))){
                remoteViews.setTextViewText(R.id.tv_title, "--");
            }else{
                remoteViews.setTextViewText(R.id.tv_title, MmkvStore.INSTANCE.getString(SettingsUtils.PLAY_TITLE));
            }
            // tv_stop gets the play/pause action. The service decides between play and pause from
            // the player status at tap time, not from the icon drawn here.
            Intent playPauseIntent = new Intent(context, AkaxOneWidgeProviderService.class);
            playPauseIntent.setAction("APPWIDGE_PLAY_OR_PAUSE");
            remoteViews.setOnClickPendingIntent(R.id.tv_stop, PendingIntent.getService(context,
                    0, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            Intent lastIntent = new Intent(context, AkaxOneWidgeProviderService.class);
            lastIntent.setAction("APPWIDGE_LAST");
            remoteViews.setOnClickPendingIntent(R.id.tv_last, PendingIntent.getService(context,
                    0, lastIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent nextIntent = new Intent(context, AkaxOneWidgeProviderService.class);
            nextIntent.setAction("APPWIDGE_NEXT");
            remoteViews.setOnClickPendingIntent(R.id.tv_next, PendingIntent.getService(context,
                    0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            // A tap on the rest of ll_one_widget opens main tab 0 and, when a positive chapter id
            // is stored, also the player for that id.
            Intent openPlayerIntent = new Intent(context, AkaxOneWidgeProviderService.class);
            openPlayerIntent.setAction("APPWIDGE_MP3");
            remoteViews.setOnClickPendingIntent(R.id.ll_one_widget, PendingIntent.getService(context,
                    0, openPlayerIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            //刷新小部件
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        LogUtils2.log("AkaxOneWidgeProvider onAppWidgetOptionsChanged ");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        LogUtils2.log("AkaxOneWidgeProvider onDeleted ");
    }


    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LogUtils2.log("AkaxOneWidgeProvider onEnabled ");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        LogUtils2.log("AkaxOneWidgeProvider onDisabled ");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        LogUtils2.log("AkaxOneWidgeProvider onRestored ");
    }
}
