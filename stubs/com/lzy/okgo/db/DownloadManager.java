/*
 * Stand-in for okgo 3.0.4 (com.lzy.okgo), written from the app's calls: the saved downloads, kept in the
 * application's SharedPreferences once OkGo is initialised, so that they outlive the process.
 */
package com.lzy.okgo.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads are kept in SharedPreferences, one JSON string per tag, and cached in memory after the
 * first read; okgo keeps them in a SQLite table.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, Progress> progresses = new LinkedHashMap<>();
    private boolean loaded;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<Progress> getAll() {
        load();
        return new ArrayList<>(progresses.values());
    }

    public synchronized List<Progress> getFinished() {
        List<Progress> finished = new ArrayList<>();
        for (Progress progress : getAll()) {
            if (progress.status == Progress.FINISH) {
                finished.add(progress);
            }
        }
        return finished;
    }

    public synchronized List<Progress> getDownloading() {
        List<Progress> downloading = new ArrayList<>();
        for (Progress progress : getAll()) {
            if (progress.status != Progress.FINISH) {
                downloading.add(progress);
            }
        }
        return downloading;
    }

    public synchronized Progress get(String tag) {
        load();
        return progresses.get(tag);
    }

    public synchronized void replace(Progress progress) {
        load();
        progresses.put(progress.tag, progress);
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(progress.tag, toJson(progress).toString()).apply();
        }
    }

    public synchronized void delete(String tag) {
        load();
        progresses.remove(tag);
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().remove(tag).apply();
        }
    }

    private SharedPreferences preferences() {
        Context context = OkGo.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("okgo_download", Context.MODE_PRIVATE);
    }

    /** Reads the saved downloads once; one that was running when the process ended is paused. */
    private void load() {
        SharedPreferences preferences = preferences();
        if (loaded || preferences == null) {
            return;
        }
        loaded = true;
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (progresses.containsKey(entry.getKey())) {
                continue;
            }
            try {
                Progress progress = fromJson(new JSONObject(String.valueOf(entry.getValue())));
                if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                    progress.status = Progress.PAUSE;
                }
                progresses.put(progress.tag, progress);
            } catch (JSONException e) {
                preferences.edit().remove(entry.getKey()).apply();
            }
        }
    }

    private static JSONObject toJson(Progress progress) {
        JSONObject json = new JSONObject();
        try {
            json.put("tag", progress.tag);
            json.put("url", progress.url);
            json.putOpt("folder", progress.folder);
            json.putOpt("fileName", progress.fileName);
            json.putOpt("filePath", progress.filePath);
            json.put("currentSize", progress.currentSize);
            json.put("totalSize", progress.totalSize);
            json.put("status", progress.status);
            // An extra1 that is not a String is left out of what is saved, so it is gone once the
            // process restarts; okgo serialises any Serializable extra1 into its table.
            if (progress.extra1 instanceof String) {
                json.put("extra1", progress.extra1);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static Progress fromJson(JSONObject json) throws JSONException {
        Progress progress = new Progress(json.getString("tag"), json.getString("url"));
        progress.folder = json.optString("folder", null);
        progress.fileName = json.optString("fileName", null);
        progress.filePath = json.optString("filePath", null);
        progress.currentSize = json.getLong("currentSize");
        progress.totalSize = json.getLong("totalSize");
        progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
        progress.status = json.getInt("status");
        progress.extra1 = json.optString("extra1", null);
        return progress;
    }
}
