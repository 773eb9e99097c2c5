/*
 * Copies a folder tree from the app's assets into nginxPath, recursing through folders and
 * streaming each file in 8 KB chunks; nginxPath must be set before copyAssets.
 * DlnaManager.startServer runs sbin/nginx from that folder.
 */
package com.pelnemex.dlnasender;

import android.content.Context;
import android.content.res.AssetManager;

import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 说明: 安装本地 nginx 服务: 把 assets 里的 nginx 目录复制到 nginxPath
 */
public class NginxHelper {
    private static final String TAG = "NginxHelper";
    public static String nginxPath;

    /**
     * Copies the assets under assetPath into nginxPath, keeping their folders. An absent folder copies
     * nothing.
     */
    public static void copyAssets(Context context, String assetPath) {
        copy(context.getAssets(), assetPath, new File(nginxPath));
    }

    private static void copy(AssetManager assets, String path, File target) {
        boolean written = false;
        try {
            // AssetManager.list returns the entries of a folder and an empty array for a file, so
            // a non-empty listing means a folder.
            String[] names = assets.list(path);
            if (names != null && names.length > 0) {
                target.mkdirs();
                for (String name : names) {
                    // Each entry is copied by its own call with its own catch, so one failing file
                    // does not stop its siblings.
                    copy(assets, path + "/" + name, new File(target, name));
                }
                return;
            }
            try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
                // Set only after both streams are open, so the delete below removes only a file
                // this call began writing; a failed asset open leaves any existing target alone.
                written = true;
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            WXCastLog.e(TAG, "copyAssets " + path + ": " + e.getMessage());
            if (written) {
                target.delete();
            }
        }
    }
}
