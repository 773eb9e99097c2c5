package com.gardario.haofangfa.talkshow.utils;

import android.app.Activity;

import java.io.File;

/**
 * Checks a path before it is played.
 */
public class MediaUtils {

    /**
     * A downloaded file that is gone is reported to the user; web addresses are not checked.
     */
    public static void checkPath(Activity activity, String path) {
        if (path == null || path.startsWith("http")) {
            return;
        }
        String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
        if (!new File(file).exists()) {
            ToastUtils.show("视频不存在，请重新下载");
        }
    }
}
