/*
 * Update screen: on creation it asks the view model for the server version, and loadSuccess
 * (status 57) shows both versions and checks whether the APK for that version already sits in the
 * cache folder. The main button either installs that file or downloads it with OkDownload, asking
 * first on a mobile network. A finished download goes through the unknown-sources permission check
 * (API 26+) and then to the system installer; returning from the permission screen with request
 * code 10 retries the install. The download task is keyed by downloadUrl, which is how cancel,
 * error, finish and onDestroy find and remove it.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ApkUtils;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.LoadingDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Uses the shared view model only for the version lookup; results arrive in loadSuccess.
 */
public class VersionActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener {

    private TextView titleText;
    private TextView currentVersionText;
    private TextView onlineVersionText;
    private TextView progressText;
    private TextView downText;
    private TextView cancelText;

    /**
     * Set in loadSuccess when the APK for latestVersion already exists in the cache folder.
     */
    private boolean downloaded;
    /**
     * Set in loadSuccess from ApkUtils.isApkInstallable for the same cached file.
     */
    private boolean installable;
    /**
     * Built from the base URL with a fixed file path; it is also the OkDownload task tag used for
     * lookup and removal.
     */
    String downloadUrl = SettingsUtils.getBaseUrl(null) + "android_file/app_release.apk";
    /**
     * Stays empty until the version result arrives, so a download started earlier is saved as
     * "hff.apk".
     */
    private String latestVersion = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);

        initHeader();
        setHeadTitle("设置");
        initView();

        viewModel.setUiListener(this);

        // The reply in loadSuccess sets latestVersion, which names the cached APK.
        viewModel.getVersion();
    }


    private void initView() {
        titleText = findViewById(R.id.tv_title);
        currentVersionText = findViewById(R.id.tv_version);
        onlineVersionText = findViewById(R.id.tv_online_version);
        progressText = findViewById(R.id.tv_progress);
        downText = findViewById(R.id.tv_down);
        cancelText = findViewById(R.id.tv_cannel);


        downText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installs only when the cached file both exists and passes the installable check;
                // otherwise it downloads again.
                if (downloaded && installable) {
                    checkInstallPermission();
                } else {
                    checkNetworkAndDownload();
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops any running download before closing the page.
                OkDownload.getInstance().removeTask(downloadUrl);
                finish();
            }
        });

    }

    /**
     * On a mobile network the user must confirm before the download; the dialog cannot be
     * dismissed by tapping outside it.
     */
    public void checkNetworkAndDownload() {
        if (NetworkUtils.isMobileNetwork()) {

            new CommonDialog.ConfirmDialogBuilder(VersionActivity.this)
                    .setMessage("当前正在使用移动网络，继续下载将产生数据流量费用，是否继续下载？")
                    .setTitle(getResources().getString(R.string.dialog_title))
                    .setPositiveButton("确定", new DialogCallbacks.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            startDownload();
                        }
                    }).setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                    .setCancelable(false)
                    .build().show();

        } else {
            startDownload();
        }
    }

    /**
     * Saves the file as apkFileName(latestVersion) in StorageUtils.cacheDir and shows progress in
     * a loading dialog; on finish the task is removed and the install check runs.
     */
    public void startDownload() {
        LoadingDialog loadingDialog =
                LoadingDialog.create(VersionActivity.this);

        // The "##%" pattern turns a fraction into a whole percentage: 0.456 becomes "46%".
        DecimalFormat percentFormat = new DecimalFormat("##%");
        GetRequest request = OkGo.get(
                downloadUrl);
        OkDownload.request(downloadUrl, request).save()
                .fileName(apkFileName(latestVersion)).folder(StorageUtils.cacheDir).register(new DownloadListener(downloadUrl) {
            @Override
            public void onStart(Progress progress) {
                loadingDialog.show();
            }

            @Override
            public void onProgress(Progress progress) {


                // progress.fraction runs from 0 to 1 and is formatted by percentFormat.
                loadingDialog.setProgressText(percentFormat.format(progress.fraction));

            }

            @Override
            public void onError(Progress progress) {
                loadingDialog.dismiss();
                ToastUtils.showErrorToast("下载失败，请重试");
                // Removing the task by its URL lets the next tap start a fresh download.
                OkDownload.getInstance().removeTask(downloadUrl);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                OkDownload.getInstance().removeTask(downloadUrl);
                loadingDialog.dismiss();

                checkInstallPermission();

            }

            @Override
            public void onRemove(Progress progress) {

            }
        }).start();
    }

    /**
     * On API 26 and above, install rights are checked first; without them the user is sent to the
     * unknown-sources settings for this package, and cancelling closes the page.
     */
    public void checkInstallPermission() {


        if (Build.VERSION.SDK_INT >= 26) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                new CommonDialog.ConfirmDialogBuilder(VersionActivity.this)
                        .setMessage("当前手机系统需要您手动开启安装检查->打开允许来自此来源的应用")
                        .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogCallbacks.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                try {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                    Uri uri = Uri.parse("package:" + getPackageName());
                                    intent.setData(uri);
                                    // Request code 10 is matched in onActivityResult, which
                                    // retries the install.
                                    startActivityForResult(intent, 10);
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogCallbacks.CancelClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                })
                        .setCancelable(false)
                        .build().show();

            } else {
                installApk();
            }
        } else {
            installApk();
        }
    }


    /**
     * Does nothing unless the cached APK passes isApkInstallable; otherwise it hands the file to
     * the system installer as a package-archive intent.
     */
    public void installApk() {
        if (ApkUtils.Companion.isApkInstallable(this, StorageUtils.cacheDir + apkFileName(latestVersion))) {
            // Clears any default-app choices this package has set.
            getPackageManager().clearPackagePreferredActivities(getPackageName());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the file is passed as a content URI, so the installer needs read
                // permission on it.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(StorageUtils.getFileUri(this,
                    new File(StorageUtils.cacheDir + apkFileName(latestVersion))), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * Appends "hff.apk" to the version and keeps only the last path segment: "1.2.0" gives
     * "1.2.0hff.apk", and "a/1.2" gives "1.2hff.apk". Callers join it to StorageUtils.cacheDir
     * with no separator, so the path matches the download folder only when cacheDir ends with one.
     */
    private static String apkFileName(String version) {
        return new File(version + "hff.apk").getName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            // On API 26 and above the permission is checked again, since the user may have
            // returned without granting it.
            if (Build.VERSION.SDK_INT < 26 || getPackageManager().canRequestPackageInstalls()) {
                installApk();
            } else {
                Toast.makeText(this, "请在设置中允许未知来源应用", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only status 57 is handled; the extra is cast to VersionBean.
     */
    @Override
    public void loadSuccess(int status, Object extra) {
        if (status == 57) {


            VersionBean versionBean = (VersionBean) extra;

            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
                String oldVersion = packageInfo.versionName;
                // Stored before the file checks so apkFileName uses the server version.
                latestVersion = versionBean.getVersion();
                titleText.setText("知识脱口秀：" + oldVersion);
                currentVersionText.setText("V" + oldVersion);
                onlineVersionText.setText("V" + versionBean.getVersion());
                // Checks for a previous download of this exact version.
                downloaded = new File(StorageUtils.cacheDir +
                        apkFileName(latestVersion)).exists();
                installable = ApkUtils.Companion.isApkInstallable(VersionActivity.this,
                        StorageUtils.cacheDir +
                                apkFileName(latestVersion));
                if (downloaded) {
                    downText.setText("安装");
                }

                // Checked last so it overrides "安装": when the versions match, the button is
                // disabled even if a cached file exists.
                if (versionBean.getVersion().equals(oldVersion)) {
                    downText.setText("已是最新版本");
                    downText.setEnabled(false);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadFailure(int status, String msg) {

    }

    /**
     * Detaches this screen's listener from any task with this URL and removes the task before the
     * activity goes away.
     */
    @Override
    protected void onDestroy() {
        DownloadTask task = OkDownload.getInstance().getTask(downloadUrl);
        if (task != null) {
            task.unRegister(downloadUrl);
            task.remove(false);
        }
        super.onDestroy();
    }
}
