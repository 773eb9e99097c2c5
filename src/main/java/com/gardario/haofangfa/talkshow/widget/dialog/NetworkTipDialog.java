package com.gardario.haofangfa.talkshow.widget.dialog;

import android.app.Activity;

/**
 * Asks before a download runs over the mobile network. When the user has already allowed it, the
 * download goes on without asking.
 */
public class NetworkTipDialog {

    public static void show(Activity activity, boolean allowed, DialogCallbacks onConfirm, DialogCallbacks onCancel) {
        if (allowed) {
            if (onConfirm != null) {
                onConfirm.onClick();
            }
            return;
        }
        new CommonDialog.ConfirmDialogBuilder(activity)
                .setTitle("温馨提示")
                .setMessage("当前正在使用移动网络，继续下载将产生数据流量费用，是否继续下载？")
                .setPositiveButton("继续下载", onConfirm)
                .setNegativeButton("取消", onCancel)
                .create()
                .show();
    }
}
