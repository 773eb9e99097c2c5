/*
 * Fills a four-row history widget from the JSON list kept in MmkvStore under WIDGET_LOG_LIST. Each
 * update parses that list with GsonUtils, sorts it by pos and writes the titles and Base64 images
 * of the first entries into rows 1 to 4. Rows past the list's length get an empty title and the
 * R.mipmap.tran image. Every row, and tv_more, is bound to AkaxOneWidgeProviderService with its
 * own action. For APPWIDGE_LOG_n the service reads and sorts the same stored list again to pick
 * the entry to open.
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

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.WidgeProviderLogBean;
import com.gardario.haofangfa.talkshow.utils.BitmapUtils;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;

import java.util.Collections;
import java.util.List;

public class AkaxFourLogListWidgeProvider extends AppWidgetProvider {
    /**
     * Kept only for the super call, which dispatches widget broadcasts to onUpdate and the other
     * callbacks.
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
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout. akax_four_loglist_widget_layout);
            // The list is read again on every update, so the rows show whatever was stored last;
            // the provider caches nothing.
            String list = MmkvStore.INSTANCE.getString(SettingsUtils.WIDGET_LOG_LIST);
            // With no stored list, the text and image views are left untouched and show what the
            // layout itself defines; only the click bindings below are set.
            if (TextUtils.isEmpty(list)){
            }else{
                List<WidgeProviderLogBean> lists = GsonUtils.fromJsonList(list, WidgeProviderLogBean.class);
                // Shown in play-log order (pos), the order the taps on the rows open them in.
                if (lists != null) Collections.sort(lists, (a, b) -> Integer.compare(a.getPos(), b.getPos()));
                // If fromJsonList returns null, neither the sort nor these branches run, which
                // leaves the same layout defaults as the empty case.
                if ( lists!= null && lists.size()>0){
                    // Logs the count and the title of the first entry after sorting, that is, the
                    // entry drawn in row 1.
                    LogUtils2.log("list.size() = "+lists.size()+"   ,,  = name[0] = "+lists.get(0).getTitle());
                    // Each branch sets all four rows, so unused rows show empty text and
                    // R.mipmap.tran rather than whatever the layout defines. Example: two stored
                    // entries with pos 5 and 2 sort so that row 1 shows the pos 2 entry and row 2
                    // the pos 5 entry, and rows 3 and 4 are blank.
                    if ( lists.size()==1){
                        remoteViews.setTextViewText(R.id.tv_log1, lists.get(0).getTitle());
                        remoteViews.setTextViewText(R.id.tv_log2, "");
                        remoteViews.setTextViewText(R.id.tv_log3, "");
                        remoteViews.setTextViewText(R.id.tv_log4, "");
                        // Each image is stored in the bean as a Base64 string, which is decoded to
                        // bytes and then to a Bitmap before it is handed to the RemoteViews.
                        Bitmap bitmap = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(lists.get(0).getBitmapStr()));
                        remoteViews.setImageViewBitmap(R.id.iv_log1, bitmap);
                        remoteViews.setImageViewResource(R.id.iv_log2, R.mipmap.tran);
                        remoteViews.setImageViewResource(R.id.iv_log3, R.mipmap.tran);
                        remoteViews.setImageViewResource(R.id.iv_log4, R.mipmap.tran);
                    }else  if ( lists.size()==2){
                        remoteViews.setTextViewText(R.id.tv_log1, lists.get(0).getTitle());
                        remoteViews.setTextViewText(R.id.tv_log2, lists.get(1).getTitle());
                        remoteViews.setTextViewText(R.id.tv_log3, "");
                        remoteViews.setTextViewText(R.id.tv_log4, "");
                        Bitmap bitmap = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(lists.get(0).getBitmapStr()));
                        remoteViews.setImageViewBitmap(R.id.iv_log1, bitmap);
                        Bitmap bitmap2 = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(lists.get(1).getBitmapStr()));
                        remoteViews.setImageViewBitmap(R.id.iv_log2, bitmap2);
                        remoteViews.setImageViewResource(R.id.iv_log3, R.mipmap.tran);
                        remoteViews.setImageViewResource(R.id.iv_log4, R.mipmap.tran);
                    }else  if ( lists.size()==3){
                        remoteViews.setTextViewText(R.id.tv_log1, lists.get(0).getTitle());
                        remoteViews.setTextViewText(R.id.tv_log2, lists.get(1).getTitle());
                        remoteViews.setTextViewText(R.id.tv_log3, lists.get(2).getTitle());
                        remoteViews.setTextViewText(R.id.tv_log4, "");
                        Bitmap bitmap = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(lists.get(0).getBitmapStr()));
                        remoteViews.setImageViewBitmap(R.id.iv_log1, bitmap);
                        Bitmap bitmap2 = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(lists.get(1).getBitmapStr()));
                        remoteViews.setImageViewBitmap(R.id.iv_log2, bitmap2);
                        Bitmap bitmap3 = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(lists.get(2).getBitmapStr()));
                        remoteViews.setImageViewBitmap(R.id.iv_log3, bitmap3);
                        remoteViews.setImageViewResource(R.id.iv_log4, R.mipmap.tran);
                    }else  if ( lists.size()>=4){
                        remoteViews.setTextViewText(R.id.tv_log1, lists.get(0).getTitle());
                        remoteViews.setTextViewText(R.id.tv_log2, lists.get(1).getTitle());
                        remoteViews.setTextViewText(R.id.tv_log3, lists.get(2).getTitle());
                        remoteViews.setTextViewText(R.id.tv_log4, lists.get(3).getTitle());
                        Bitmap bitmap = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(lists.get(0).getBitmapStr()));
                        remoteViews.setImageViewBitmap(R.id.iv_log1, bitmap);
                        Bitmap bitmap2 = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(lists.get(1).getBitmapStr()));
                        remoteViews.setImageViewBitmap(R.id.iv_log2, bitmap2);
                        Bitmap bitmap3 = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(lists.get(2).getBitmapStr()));
                        remoteViews.setImageViewBitmap(R.id.iv_log3, bitmap3);
                        Bitmap bitmap4 = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(lists.get(3).getBitmapStr()));
                        remoteViews.setImageViewBitmap(R.id.iv_log4, bitmap4);
                    }
                }
            }

            // All five PendingIntents use request code 0 and the same service class, yet they stay
            // separate because PendingIntent matching compares the action and each action differs.
            // If they shared one action, every row would reach the same handler.
            Intent moreIntent = new Intent(context, AkaxOneWidgeProviderService.class);
            moreIntent.setAction("APPWIDGE_LOG_MORE");
            remoteViews.setOnClickPendingIntent(R.id.tv_more, PendingIntent.getService(context,
                    0, moreIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            // Rows are bound even when the list is empty or shorter than four. The service checks
            // the size and, when the entry is missing, opens only main tab 0.
            Intent logIntent1 = new Intent(context, AkaxOneWidgeProviderService.class);
            logIntent1.setAction("APPWIDGE_LOG_1");
            remoteViews.setOnClickPendingIntent(R.id.ll_log1, PendingIntent.getService(context,
                    0, logIntent1, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent logIntent2 = new Intent(context, AkaxOneWidgeProviderService.class);
            logIntent2.setAction("APPWIDGE_LOG_2");
            remoteViews.setOnClickPendingIntent(R.id.ll_log2, PendingIntent.getService(context,
                    0, logIntent2, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent logIntent3 = new Intent(context, AkaxOneWidgeProviderService.class);
            logIntent3.setAction("APPWIDGE_LOG_3");
            remoteViews.setOnClickPendingIntent(R.id.ll_log3, PendingIntent.getService(context,
                    0, logIntent3, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent logIntent4 = new Intent(context, AkaxOneWidgeProviderService.class);
            logIntent4.setAction("APPWIDGE_LOG_4");
            remoteViews.setOnClickPendingIntent(R.id.ll_log4, PendingIntent.getService(context,
                    0, logIntent4, PendingIntent.FLAG_UPDATE_CURRENT));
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
