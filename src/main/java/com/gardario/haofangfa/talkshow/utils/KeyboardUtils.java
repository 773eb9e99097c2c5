package com.gardario.haofangfa.talkshow.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.store.UserStore;

import java.math.BigDecimal;
import java.util.List;

/**
 * The soft keyboard, and the checks the screens make before they act: signed in, member, Wi-Fi,
 * installed apps, the app in front.
 */
public class KeyboardUtils {

    /**
     * File name endings and their MIME types, for handing a downloaded file to another app. The
     * longer endings come first, for a path is matched by the first ending that it contains.
     */
    public static final String[][] mimeTypes = {
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".doc", "application/msword"},
            {".xls", "application/vnd.ms-excel"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pdf", "application/pdf"},
            {".txt", "text/plain"},
            {".mp3", "audio/mpeg"},
            {".mp4", "video/mp4"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".png", "image/png"},
            {".zip", "application/zip"},
    };

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, view);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The keyboard counts as shown while it covers more than a quarter of the window.
     */
    public static boolean isKeyboardShowing(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getHeight() - visible.bottom;
        return covered > root.getHeight() / 4;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserStore.getInstance().getToken());
    }

    public static boolean isGuest() {
        return !isLoggedIn();
    }

    public static void showLoginPrompt(Activity activity) {
        ToastUtils.show("请先登录");
        Navigator.toOtherLogin(activity);
    }

    /**
     * Playing is blocked for a guest, who is sent to sign in.
     */
    public static boolean isBlocked() {
        return isGuest();
    }

    public static void handleBlocked(Activity activity) {
        showLoginPrompt(activity);
    }

    /**
     * A member has a VIP level above 0.
     */
    public static boolean isVip(Context context) {
        return SettingsUtils.getVipLevel(context) > 0;
    }

    /**
     * Members hear a whole chapter; others get the trial.
     */
    public static boolean hasFullAccess(Context context) {
        return isVip(context);
    }

    /**
     * The transcript and its chapters are a member feature.
     */
    public static boolean isTranscriptEnabled(Context context) {
        return isVip(context);
    }

    public static void onFastClick(Activity activity) {
        ToastUtils.show("请勿频繁点击");
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app of the parenting courses when it is installed.
     */
    public static void openCompanionApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.gardario.haofangfa");
        if (intent == null) {
            ToastUtils.show("您还没有安装好方法");
            return;
        }
        activity.startActivity(intent);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * The whole number of a value such as a score ("1234" or "1234.5" give 1234); a text that is no
     * number throws NumberFormatException.
     */
    public static int toInt(Object value) {
        return new BigDecimal(String.valueOf(value).trim()).intValue();
    }

    /**
     * The start index of the part's first occurrence and that of its last one (the same index when it occurs
     * once), so that [0] to [1] + the part's length spans them; -1 when it does not occur.
     */
    public static int[] findIndexes(String text, String part) {
        return new int[]{text.indexOf(part), text.lastIndexOf(part)};
    }

    /**
     * The line being spoken at the position: the last whose start is not after it, or the first
     * line before the first start.
     */
    public static int findChineseSegmentIndex(List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.ChineseChineseSegmentListBean> segments, long position) {
        int index = 0;
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).getStartTime() <= position) {
                index = i;
            }
        }
        return index;
    }

    public static int findEnglishSegmentIndex(List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.EnglishChineseSegmentListBean> segments, long position) {
        int index = 0;
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).getStartTime() <= position) {
                index = i;
            }
        }
        return index;
    }

    /**
     * A tablet-sized screen, 600 dp or more on its shorter side.
     */
    public static boolean isLargeScreen(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Whether the given activity of the app is the one in front.
     */
    public static boolean isActivityForeground(Context context, String packageName, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || getAppState(context, packageName) != 1) {
            return false;
        }
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info.topActivity != null && className.equals(info.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0 when no process of the package runs, 1 when one is in front or visible, 2 when they all run
     * in the background.
     */
    public static int getAppState(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return 0;
        }
        int state = 0;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName != null && process.processName.startsWith(packageName)) {
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    return 1;
                }
                state = 2;
            }
        }
        return state;
    }

    /**
     * Closes the notification shade, where the system still lets an app do so.
     */
    public static void collapseStatusBar(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
}
