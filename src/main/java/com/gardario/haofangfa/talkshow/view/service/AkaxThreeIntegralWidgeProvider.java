/*
 * Draws a widget showing the stored integral count and the time the widget was last drawn. A tap
 * on ll_integral starts AkaxOneWidgeProviderService with action APPWIDGE_INTEGRAL, which opens
 * main tab 1 and the integral screen. The values come only from MmkvStore and the clock at update
 * time, so the widget changes only when onUpdate runs again.
 */
package com.gardario.haofangfa.talkshow.view.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.utils.DateUtils;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;

public class AkaxThreeIntegralWidgeProvider extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int i = 0; i < appWidgetIds.length; i++) {
            int widgetId = appWidgetIds[i];
            //将布局与逻辑绑定
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout. akax_three_integral_widget_layout);
            // The int count becomes text by appending an empty string; for example, a stored 120
            // shows as "120".
            remoteViews.setTextViewText(R.id.tv_num, MmkvStore.INSTANCE.getInt(SettingsUtils.INTEGRAL_COUNT)+"");
            // tv_time shows the time of this update, formatted with DateUtils.TIME_FORMAT, not the
            // time the count last changed.
            remoteViews.setTextViewText(R.id.tv_time, DateUtils.formatTime(DateUtils.getNowTime(),DateUtils.TIME_FORMAT));
            // One PendingIntent covers the whole ll_integral area. Its request code 0 is shared
            // with the other widgets' PendingIntents, but the distinct action keeps it separate.
            Intent intent2 = new Intent(context, AkaxOneWidgeProviderService.class);
            intent2.setAction("APPWIDGE_INTEGRAL");
            remoteViews.setOnClickPendingIntent(R.id.ll_integral, PendingIntent.getService(context,
                    0, intent2, PendingIntent.FLAG_UPDATE_CURRENT));
            //刷新小部件
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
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
