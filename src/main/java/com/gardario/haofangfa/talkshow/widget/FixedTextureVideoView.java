/*
 * Plays a video onto the view's own texture, sized to a fixed width and height when both are set.
 * A MediaPlayer exists only while both a uri and a surface are present. setVideoURI opens a player
 * if the surface already exists, and otherwise onSurfaceTextureAvailable does. Texture destruction
 * or a new uri releases the player. The start request, mute and completion listener are kept in
 * fields, so they apply to the current player and to whichever player is prepared next.
 */
package com.gardario.haofangfa.talkshow.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays one video on a texture at a fixed size (the splash video, full screen). start() before
 * the texture is ready plays as soon as it is.
 */
public class FixedTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Uri uri;
    private Surface surface;
    private boolean startWhenReady;
    private boolean prepared;
    private boolean muted;
    private int fixedWidth;
    private int fixedHeight;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public FixedTextureVideoView(Context context) {
        this(context, null);
    }

    public FixedTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Either dimension at zero or below falls back to normal measuring, so setSize(0, 0)
        // undoes a fixed size.
        if (fixedWidth > 0 && fixedHeight > 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // The old player is released before the new one opens, so at most one player holds the
        // surface.
        release();
        if (surface != null) {
            open();
        }
    }

    public void start() {
        // The flag stays set, so any later uri also starts on prepare. The prepared check keeps
        // start from being called on a player that is still preparing.
        startWhenReady = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void mute() {
        muted = true;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    public void unmute() {
        muted = false;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    private void open() {
        if (uri == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepared is set only here, so start() waits for this callback. Mute is
                    // reapplied because a new player starts at its default volume.
                    prepared = true;
                    if (muted) {
                        mp.setVolume(0f, 0f);
                    }
                    if (startWhenReady) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // On a bad uri or state the player is dropped: mediaPlayer becomes null and prepared
            // false, so a later start() only sets the flag.
            e.printStackTrace();
            release();
        }
    }

    private void release() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        open();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself; the next texture
        // creates a fresh Surface and player.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
