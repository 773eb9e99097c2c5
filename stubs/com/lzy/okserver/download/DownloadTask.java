/*
 * Stand-in for okserver 2.0.5 (com.lzy.okserver), written from the app's calls: one download of a URL into a
 * file over OkHttp, on OkDownload's threads. It resumes a paused file with a Range request, tries again as
 * often as OkGo's retry count says, and tells its listeners on the main thread.
 */
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    /** How often, at most, onProgress is called while bytes come in, in ms. */
    private static final long PROGRESS_INTERVAL = 300;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Progress progress;
    private final GetRequest<File> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    /** The run that may write the file; a pause or remove clears it, so a running download stops. */
    private volatile Object currentRun;

    public DownloadTask(String tag, GetRequest<File> request) {
        Progress saved = DownloadManager.getInstance().get(tag);
        if (saved != null) {
            progress = saved;
        } else {
            progress = new Progress(tag, request.getUrl());
            progress.folder = OkDownload.getInstance().getFolder();
        }
        this.request = request;
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
        this.request = new GetRequest<>(progress.url);
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Keeps the download in DownloadManager. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /**
     * Starts or resumes the download. A finished download whose file is still there is only reported as
     * finished again.
     */
    public void start() {
        // Unlike okserver, which throws when save was not called before start, this start
        // registers and saves the task itself. A finished download whose file is gone is also
        // downloaded again here, where okserver reports an error.
        OkDownload.getInstance().getTaskMap().put(progress.tag, this);
        int status = progress.status;
        if (status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).exists()) {
            postFinish(new File(progress.filePath));
            return;
        }
        if (status == Progress.WAITING || status == Progress.LOADING) {
            return;
        }
        progress.status = Progress.WAITING;
        progress.exception = null;
        save();
        final Object run = new Object();
        currentRun = run;
        post(new Callback() {
            @Override
            public void call(DownloadListener listener) {
                listener.onStart(progress);
            }
        });
        OkDownload.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                download(run);
            }
        });
    }

    public void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            currentRun = null;
            progress.status = Progress.PAUSE;
            save();
            postProgress();
        }
    }

    /** Stops the download and forgets it, with its file too when deleteFile. */
    public DownloadTask remove(boolean deleteFile) {
        currentRun = null;
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
        }
        OkDownload.getInstance().getTaskMap().remove(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (deleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        post(new Callback() {
            @Override
            public void call(DownloadListener listener) {
                listener.onRemove(progress);
            }
        });
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    listeners.clear();
                }
            }
        });
        return this;
    }

    /** Throws away what was downloaded and starts again from the first byte. */
    public void restart() {
        pause();
        currentRun = null;
        if (progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        progress.currentSize = 0;
        progress.totalSize = -1;
        progress.fraction = 0;
        progress.status = Progress.NONE;
        start();
    }

    private void download(Object run) {
        if (run != currentRun) {
            return;
        }
        progress.status = Progress.LOADING;
        File folder = new File(progress.folder);
        folder.mkdirs();
        if (progress.fileName == null || progress.fileName.isEmpty()) {
            String path = android.net.Uri.parse(progress.url).getLastPathSegment();
            progress.fileName = path == null || path.isEmpty() ? "download" : path;
        }
        File file = new File(folder, progress.fileName);
        progress.filePath = file.getAbsolutePath();
        int triesLeft = OkGo.getInstance().getRetryCount();
        while (true) {
            try {
                if (fetch(run, file)) {
                    progress.status = Progress.FINISH;
                    progress.fraction = 1;
                    save();
                    postFinish(file);
                }
                return;
            } catch (IOException e) {
                if (run != currentRun) {
                    return;
                }
                if (triesLeft-- > 0) {
                    continue;
                }
                progress.status = Progress.ERROR;
                progress.exception = e;
                save();
                post(new Callback() {
                    @Override
                    public void call(DownloadListener listener) {
                        listener.onError(progress);
                    }
                });
                return;
            }
        }
    }

    /** Writes the body into the file; false when a pause or remove stopped it first. */
    private boolean fetch(Object run, File file) throws IOException {
        long offset = file.exists() && progress.currentSize > 0 && file.length() == progress.currentSize
                ? progress.currentSize : 0;
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request.toOkHttpRequest(offset)).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + progress.url);
            }
            if (response.code() != 206) {
                offset = 0;
            }
            long length = body.contentLength();
            progress.currentSize = offset;
            progress.totalSize = length < 0 ? -1 : offset + length;
            long lastPost = 0;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, offset > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (run != currentRun) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    progress.currentSize += read;
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= PROGRESS_INTERVAL) {
                        lastPost = now;
                        postProgress();
                    }
                }
            }
            if (progress.totalSize < 0) {
                progress.totalSize = progress.currentSize;
            }
            return run == currentRun;
        }
    }

    private void postProgress() {
        post(new Callback() {
            @Override
            public void call(DownloadListener listener) {
                listener.onProgress(progress);
            }
        });
    }

    private void postFinish(final File file) {
        post(new Callback() {
            @Override
            public void call(DownloadListener listener) {
                listener.onFinish(file, progress);
            }
        });
    }

    private void post(final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> current;
                synchronized (listeners) {
                    current = new ArrayList<>(listeners.values());
                }
                for (DownloadListener listener : current) {
                    callback.call(listener);
                }
            }
        });
    }

    private interface Callback {
        void call(DownloadListener listener);
    }
}
