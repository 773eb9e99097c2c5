package com.gardario.haofangfa.talkshow.utils;

import android.content.Context;
import android.media.AudioManager;

import com.gardario.haofangfa.talkshow.ECApplication;

import java.io.File;

/**
 * The app's hold on the audio output: playback asks for the audio focus and gives it back when it
 * stops, and the listener hears when another app takes or returns it.
 */
public class AppUtils {
    private static AudioFocusListener focusListener;

    public interface AudioFocusListener {
        void onFocusGain();

        void onFocusLoss();

        void onFocusLossTransient();

        void onFocusLossDuck();
    }

    private static final AudioManager.OnAudioFocusChangeListener changeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioFocusListener listener = focusListener;
            if (listener == null) {
                return;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                listener.onFocusGain();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                listener.onFocusLoss();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                listener.onFocusLossTransient();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                listener.onFocusLossDuck();
            }
        }
    };

    public static void setOnAudioFocusListener(AudioFocusListener listener) {
        focusListener = listener;
    }

    private static AudioManager audioManager() {
        return (AudioManager) ECApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public static void requestAudioFocus(Context context) {
        AudioManager manager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            manager.requestAudioFocus(changeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public static void abandonAudioFocus() {
        AudioManager manager = audioManager();
        if (manager != null) {
            manager.abandonAudioFocus(changeListener);
        }
    }

    /**
     * The home screen paused the player: the focus goes back to other apps.
     */
    public static void pauseBackgroundAudio() {
        abandonAudioFocus();
    }

    /**
     * The home screen resumed the player.
     */
    public static void startBackgroundAudio(Context context) {
        requestAudioFocus(context);
    }

    /**
     * Stops the app's player for good, e.g. on sign-out.
     */
    public static void stopAllPlayers() {
        if (ECApplication.getInstance().getAliPlayer() != null) {
            ECApplication.getInstance().getAliPlayer().stop();
        }
        abandonAudioFocus();
    }

    /**
     * Deletes what the app keeps in its cache folder, e.g. on sign-out.
     */
    public static void clearLocalData() {
        File[] files = ECApplication.getInstance().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                StorageUtils.deleteRecursively(file);
            }
        }
    }
}
