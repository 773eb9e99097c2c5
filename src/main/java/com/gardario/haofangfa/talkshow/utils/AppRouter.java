package com.gardario.haofangfa.talkshow.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.view.service.AkaxFourLogListWidgeProvider;
import com.gardario.haofangfa.talkshow.view.service.AkaxOneWidgeProvider;
import com.gardario.haofangfa.talkshow.view.service.AkaxOneWidgeProviderService;
import com.gardario.haofangfa.talkshow.view.service.AkaxThreeIntegralWidgeProvider;
import com.gardario.haofangfa.talkshow.view.service.AkaxTwoWidgeProvider;

/**
 * The way into the app from outside it and back: the home-screen widgets, which show what the app
 * stored in MMKV, and the screens opened at sign-in and sign-out.
 */
public class AppRouter {

    /**
     * A player widget drawn from the stored chapter title and cover.
     */
    public static RemoteViews buildWidgetViews(Context context, int layoutId) {
        String icon = MmkvStore.INSTANCE.getString(SettingsUtils.PLAY_ICON);
        Bitmap cover = TextUtils.isEmpty(icon) ? null : BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(icon));
        return buildWidgetViews(context, layoutId, MmkvStore.INSTANCE.getString(SettingsUtils.PLAY_TITLE), cover);
    }

    /**
     * A player widget showing the given chapter: the play button follows the player, an empty title
     * shows "--" and a missing cover the round app icon; every button goes to the widget service.
     */
    public static RemoteViews buildWidgetViews(Context context, int layoutId, String title, Bitmap cover) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        boolean playing = ECApplication.getInstance().getAliPlayer() != null
                && ECApplication.getInstance().getAliPlayer().getPlayerStatus() == 3;
        views.setImageViewResource(R.id.tv_stop, playing ? R.mipmap.widget_pause : R.mipmap.widget_start);
        if (cover == null) {
            views.setImageViewResource(R.id.iv_icon, R.mipmap.app_icon_circle);
        } else {
            views.setImageViewBitmap(R.id.iv_icon, cover);
        }
        views.setTextViewText(R.id.tv_title, TextUtils.isEmpty(title) ? "--" : title);
        views.setOnClickPendingIntent(R.id.tv_stop, serviceIntent(context, "APPWIDGE_PLAY_OR_PAUSE"));
        views.setOnClickPendingIntent(R.id.tv_last, serviceIntent(context, "APPWIDGE_LAST"));
        views.setOnClickPendingIntent(R.id.tv_next, serviceIntent(context, "APPWIDGE_NEXT"));
        views.setOnClickPendingIntent(R.id.ll_one_widget, serviceIntent(context, "APPWIDGE_MP3"));
        return views;
    }

    private static PendingIntent serviceIntent(Context context, String action) {
        Intent intent = new Intent(context, AkaxOneWidgeProviderService.class);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Redraws every placed player widget of the provider with the layout.
     */
    public static void updateWidget(Context context, int layoutId, Class<?> provider) {
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, provider),
                buildWidgetViews(context, layoutId));
    }

    /**
     * The points widget shows the stored score again.
     */
    public static void refreshWidgets(Context context) {
        refresh(context, AkaxThreeIntegralWidgeProvider.class);
    }

    /**
     * The play log widget shows the stored log again.
     */
    public static void refreshWidgetLogs(Context context) {
        refresh(context, AkaxFourLogListWidgeProvider.class);
    }

    /**
     * After sign-out the points and log widgets show what is left of the user's data.
     */
    public static void resetRouter(Context context) {
        refreshWidgets(context);
        refreshWidgetLogs(context);
    }

    /**
     * After sign-out the player widgets show the state of the stopped player.
     */
    public static void resetRouterAfterLogout(Context context) {
        refresh(context, AkaxOneWidgeProvider.class);
        refresh(context, AkaxTwoWidgeProvider.class);
    }

    private static void refresh(Context context, Class<?> provider) {
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setClass(context, provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    public static void openHome(Activity activity) {
        Navigator.openMain(activity);
    }

    public static void navigateToLogin(Activity activity) {
        Navigator.openLoginClearTask(activity);
    }

    /**
     * Starts the app anew from its launcher screen, closing every screen that is open.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
