/*
 * Stand-in for the Aliyun player SDK (com.aliyun.player), written from the app's calls: the real player decodes
 * through native code, so this one plays nothing. It keeps the state that the app asks for (source, prepared,
 * playing, position, speed, loop), reads the media's length from its metadata while preparing, runs the
 * position as a clock, and calls the listeners as a player would: state changes, prepared, position news every
 * half second, seek complete, completion (or a new round when looping), and an error for a local file that
 * isn't there.
 */
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

import java.io.File;
import java.util.HashMap;

public class AliPlayer {

    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;
    private SurfaceHolder display;

    /** The URL or path of the source; "" for a video-service source, null for none. */
    private String source;
    private int state = IPlayer.idle;
    private long duration;
    private long position;
    private long startedAt;
    private float speed = 1;
    private boolean loop;
    private boolean autoPlay;
    private boolean rendered;
    /** Counts sources and resets, so a preparation that finishes late for an old source is dropped. */
    private int generation;

    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnInfoListener onInfoListener;
    private IPlayer.OnLoadingStatusListener onLoadingStatusListener;
    private IPlayer.OnStateChangedListener onStateChangedListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IPlayer.OnRenderingStartListener onRenderingStartListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = currentPosition();
            if (duration > 0 && now >= duration) {
                if (loop) {
                    position = 0;
                    startedAt = System.currentTimeMillis();
                    now = 0;
                } else {
                    position = duration;
                    info(InfoCode.CurrentPosition, duration);
                    setState(IPlayer.completion);
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                    return;
                }
            }
            info(InfoCode.CurrentPosition, now);
            info(InfoCode.BufferedPosition, duration > 0 ? duration : now);
            handler.postDelayed(this, TICK_MS);
        }
    };

    AliPlayer(Context context) {
    }

    public void setDataSource(UrlSource urlSource) {
        setSource(urlSource.getUri());
    }

    /**
     * The vid and auth are ignored, so nothing is fetched from the video service as the SDK would
     * do. The source becomes empty, and preparing gives a length of 0.
     */
    public void setDataSource(VidAuth vidAuth) {
        setSource("");
    }

    private void setSource(String uri) {
        handler.removeCallbacks(tick);
        generation++;
        source = uri;
        position = 0;
        duration = 0;
        setState(IPlayer.initalized);
    }

    /** Reads the media's length off the main thread, then reports prepared (and starts, with autoplay on). */
    public void prepare() {
        if (source == null) {
            return;
        }
        final String uri = source;
        final int preparing = generation;
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingBegin();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long length = readDuration(uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (preparing != generation) {
                            return;
                        }
                        if (onLoadingStatusListener != null) {
                            onLoadingStatusListener.onLoadingEnd();
                        }
                        if (length < 0) {
                            setState(IPlayer.error);
                            if (onErrorListener != null) {
                                onErrorListener.onError(new ErrorInfo(ErrorCode.ERROR_LOADING_TIMEOUT,
                                        "cannot open " + uri, uri));
                            }
                            return;
                        }
                        duration = length;
                        position = 0;
                        rendered = false;
                        setState(IPlayer.prepared);
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared();
                        }
                        if (autoPlay && state == IPlayer.prepared) {
                            start();
                        }
                    }
                });
            }
        }, "AliPlayer-prepare").start();
    }

    /** The length in ms from the media's metadata (0 when it gives none), or -1 when a local file is missing. */
    private long readDuration(String uri) {
        if (uri.isEmpty()) {
            return 0;
        }
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        boolean local = scheme == null || "file".equals(scheme);
        String path = local ? parsed.getPath() : null;
        if (local && (path == null || !new File(path).exists())) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (local) {
                retriever.setDataSource(path);
            } else {
                retriever.setDataSource(uri, new HashMap<String, String>());
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }

    public void start() {
        if (state != IPlayer.prepared && state != IPlayer.paused && state != IPlayer.completion) {
            return;
        }
        if (state == IPlayer.completion) {
            position = 0;
        }
        startedAt = System.currentTimeMillis();
        setState(IPlayer.started);
        if (!rendered) {
            rendered = true;
            if (onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state == IPlayer.started) {
            position = currentPosition();
            handler.removeCallbacks(tick);
            setState(IPlayer.paused);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        position = 0;
        if (state != IPlayer.idle) {
            setState(IPlayer.stopped);
        }
    }

    public void reset() {
        handler.removeCallbacks(tick);
        generation++;
        source = null;
        position = 0;
        duration = 0;
        setState(IPlayer.idle);
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onLoadingStatusListener = null;
        onStateChangedListener = null;
        onSeekCompleteListener = null;
        onRenderingStartListener = null;
    }

    /** Moves to the position in ms; the listener hears of it once done. */
    public void seekTo(long to) {
        if (state == IPlayer.idle || state == IPlayer.initalized || state == IPlayer.error) {
            return;
        }
        long end = duration > 0 ? duration : Long.MAX_VALUE;
        position = Math.max(0, Math.min(to, end));
        startedAt = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                info(InfoCode.CurrentPosition, currentPosition());
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    private long currentPosition() {
        if (state != IPlayer.started) {
            return position;
        }
        // Position is wall-clock time scaled by speed from the last start, seek or speed change,
        // not the decoder's position as in the SDK. For example, position 10000 at speed 2 gives
        // 13000 after 1.5 s, capped at the duration.
        long now = position + (long) ((System.currentTimeMillis() - startedAt) * speed);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** How fast the position runs, 1 being normal. */
    public void setSpeed(float speed) {
        position = currentPosition();
        startedAt = System.currentTimeMillis();
        this.speed = speed;
    }

    /**
     * Only keeps the holder: nothing is drawn onto it in this stub, unlike the SDK, which renders
     * video onto the surface.
     */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    /** Draws the current frame again, after the surface changed; there is no picture here. */
    public void redraw() {
    }

    /** The prepared media's length, or null before it is prepared. */
    public MediaInfo getMediaInfo() {
        if (state == IPlayer.idle || state == IPlayer.initalized || state == IPlayer.error) {
            return null;
        }
        return new MediaInfo((int) duration);
    }

    /** The state, one of IPlayer's (3 while playing). */
    public int getPlayerStatus() {
        return state;
    }

    /**
     * Always 1 in this stub, whereas the SDK reports the player's current volume.
     */
    public float getVolume() {
        return 1f;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    /**
     * The cache settings are kept, but nothing is cached in this stub, unlike the SDK, which
     * caches played media according to them.
     */
    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener listener) {
        onLoadingStatusListener = listener;
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    private void info(InfoCode code, long value) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(new InfoBean(code, value));
        }
    }
}
