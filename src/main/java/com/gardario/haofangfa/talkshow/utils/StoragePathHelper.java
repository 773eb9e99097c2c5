package com.gardario.haofangfa.talkshow.utils;

import com.gardario.haofangfa.talkshow.ECApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's folders on each storage the device has: the built-in one first, then a memory card.
 */
public class StoragePathHelper {
    private static final StoragePathHelper instance = new StoragePathHelper();

    public static StoragePathHelper getInstance() {
        return instance;
    }

    /**
     * Paths such as "/storage/emulated/0/Android/data/<package>/files"; a storage that is not
     * mounted is left out.
     */
    public ArrayList<String> getStoragePaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (File dir : ECApplication.getInstance().getExternalFilesDirs(null)) {
            if (dir != null) {
                paths.add(dir.getAbsolutePath());
            }
        }
        return paths;
    }
}
