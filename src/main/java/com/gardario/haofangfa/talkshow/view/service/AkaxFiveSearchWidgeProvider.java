/*
 * Draws a search widget whose only live part is the ll_widget_search view. Each update binds a tap
 * on that view to start AkaxOneWidgeProviderService with action APPWIDGE_SEARCH. That service then
 * opens main tab 1 and the search screen, or main tab 1 and the login screen for a guest. No state
 * is kept, and the other lifecycle callbacks only defer to AppWidgetProvider.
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

public class AkaxFiveSearchWidgeProvider extends AppWidgetProvider {
    /**
     * AppWidgetProvider's own onReceive turns widget broadcasts into calls to onUpdate, onDeleted
     * and the other callbacks below, so this override must keep the super call.
     */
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
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout. akax_five_search_widget_layout);
            // The intent names the service class explicitly, so PendingIntent.getService starts it
            // directly. FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request
            // code and matching intent instead of making a second one.
            Intent searchIntent = new Intent(context, AkaxOneWidgeProviderService.class);
            searchIntent.setAction("APPWIDGE_SEARCH");
            remoteViews.setOnClickPendingIntent(R.id.ll_widget_search, PendingIntent.getService(context,
                    0, searchIntent, PendingIntent.FLAG_UPDATE_CURRENT));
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
