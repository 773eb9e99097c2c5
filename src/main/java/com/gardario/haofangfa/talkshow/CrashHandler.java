/*
 * Replaces the process-wide uncaught-exception handler so that a crash is logged, reported on
 * screen and followed by a controlled shutdown. init keeps the previous default handler and
 * installs this singleton, so every uncaught throwable then reaches uncaughtException and is
 * passed to handleException. That method starts a Looper thread that builds a report and shows
 * toasts, appends the same report to a per-user daily log file, waits three seconds, finishes each
 * activity in the application's activityStack and kills the process.
 */
package com.gardario.haofangfa.talkshow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /** CrashHandler实例 */
    private static CrashHandler instance = new CrashHandler();
    /** 程序的Context对象 */
    private Context context;
    /**
     * Used only by writeCrashLogFile: timeFormat stamps each report and dateFormat names the log
     * file, so all crashes on one day go to the same file.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Call this before any crash that should be handled; the handler that is the default at that
     * moment is kept in defaultHandler for delegation.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils2.log("CrashHandler", " if CrashHandler = " + ex);

        // handleException returns false only for a null throwable and ends the process itself for
        // any other, so delegation to the saved handler happens only for null.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            for(Activity act : ECApplication.getInstance().activityStack){
                if(act != null){
                    act.finish();
                }
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 自定义错误处理,收集错误信息.
     *
     * @param ex
     *            异常
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(final Throwable ex) {
        // Not handling null lets uncaughtException fall back to the saved default handler.
        if (ex == null) {
            return false;
        }
        LogUtils2.log("handleException");
        ex.printStackTrace();
        // Toast needs a thread with a Looper, and the crashing thread may lack one, so a new
        // thread prepares its own Looper, builds the report, shows the toasts, then loops to keep
        // them alive until the process dies.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                saveCrashInfo(ex);
                Toast.makeText(context, "很抱歉，程序出现异常", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        // Runs synchronously on the crashing thread, so the log is on disk before the process is
        // killed below.
        writeCrashLogFile(ex);

        // The three-second pause gives the toast thread time to show its messages before the
        // activities are finished and the process is killed.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        for(int i = 0; i < ECApplication.getInstance().activityStack.size(); i ++){
            LogUtils2.log("CrashHandler", "ECApplication.i().activityList.get(i) = " + ECApplication.getInstance().activityStack.get(i));
            ECApplication.getInstance().activityStack.get(i).finish();
        }
        ECApplication.getInstance().activityStack.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

        return true;
    }

    /**
     * 保存错误信息
     *
     * @param ex
     */
    private void saveCrashInfo(Throwable ex) {

        // Builds the same report as writeCrashLogFile: a timestamp, two blank lines, app and OS
        // details when package info is found, then the full stack trace; this one is shown through
        // ToastUtils instead of being saved.
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        StringBuilder sb = new StringBuilder();
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        String result = writer.toString();

        sb.append(nowTime);
        sb.append("\n");
        sb.append("\n");

        PackageInfo info = ECApplication.getInstance().getPackageInfo2();
        // getPackageInfo2 returns null when the package lookup fails; the device block is then
        // left out and only the time and stack trace remain.
        if (info != null && ex != null) {
            sb.append("App Version：" + info.versionName);
            sb.append("_" + info.versionCode + "\n");
            sb.append("OS Version：" + Build.VERSION.RELEASE);
            sb.append("_");
            sb.append(Build.VERSION.SDK_INT + "\n");
            sb.append("Vendor: " + Build.MANUFACTURER + "\n");
            sb.append("Model: " + Build.MODEL + "\n");
        }

        sb.append("\n").append(result).append("\n");
        ToastUtils.show(sb.toString());
    }

    private void writeCrashLogFile(Throwable ex) {
        // 检查SD卡是否存在
        if (StorageUtils.isExternalStorageMounted()) {
            // Any exception while building or writing the report is caught and dropped, so the
            // shutdown in handleException still goes ahead; nothing is written when external
            // storage is not mounted.
            try {
                String nowTime = timeFormat.format(new Date());
                String nowDate = dateFormat.format(new Date());

                StringBuilder sb = new StringBuilder();
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                String result = writer.toString();

                sb.append(nowTime);
                sb.append("\n");
                sb.append("\n");

                PackageInfo info = ECApplication.getInstance().getPackageInfo2();
                if (info != null && ex != null) {
                    sb.append("App Version：" + info.versionName);
                    sb.append("_" + info.versionCode + "\n");
                    sb.append("OS Version：" + Build.VERSION.RELEASE);
                    sb.append("_");
                    sb.append(Build.VERSION.SDK_INT + "\n");
                    sb.append("Vendor: " + Build.MANUFACTURER + "\n");
                    sb.append("Model: " + Build.MODEL + "\n");
                }

                sb.append("\n").append(result).append("\n");

                // The name is the current user id, the day as yyyy-MM-dd and "-bug.log" inside
                // StorageUtils.cacheDir; the FileWriter below opens in append mode, so every crash
                // of one day adds to one file.
                File file = new File(StorageUtils.cacheDir, UserStore.getInstance().getUserId() + "-" + nowDate + "-bug.log");
                if (!file.exists()) {
                    file.createNewFile();
                }

                FileWriter wt = new FileWriter(file, true);
                wt.write(sb.toString());
                wt.flush();
                wt.close();
            } catch (Exception e) {

            }
        }
    }
}
