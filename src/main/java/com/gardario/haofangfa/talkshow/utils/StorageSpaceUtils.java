package com.gardario.haofangfa.talkshow.utils;

import android.os.StatFs;

/**
 * The free space of a storage.
 */
public class StorageSpaceUtils {

    /**
     * The space left at the path, formatted like other sizes ("1.50GB"); "0KB" when it can't be
     * read.
     */
    public static String getAvailableSize(String path) {
        try {
            return StorageUtils.formatSize(new StatFs(path).getAvailableBytes());
        } catch (IllegalArgumentException e) {
            return StorageUtils.formatSize(-1);
        }
    }
}
