/*
 * Plays a short tone for each homework step through one shared ToneGenerator on the music stream
 * at volume 80. getInstance creates the single instance lazily under a lock, and create returns
 * that same instance; neither uses the Activity. play, playSound and showProgress all play the
 * same tone.
 */
package com.gardario.haofangfa.talkshow.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The short sounds of the homework steps: each step number plays its own tone.
 */
public class ProgressHelper {
    private static final int[] TONES = {
            ToneGenerator.TONE_PROP_BEEP, ToneGenerator.TONE_PROP_ACK, ToneGenerator.TONE_PROP_BEEP2,
            ToneGenerator.TONE_PROP_PROMPT, ToneGenerator.TONE_CDMA_PIP, ToneGenerator.TONE_PROP_NACK,
    };
    private static ProgressHelper instance;
    private ToneGenerator toneGenerator;

    private ProgressHelper() {
        try {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        } catch (RuntimeException e) {
            // The device has no tone output; steps stay silent.
            toneGenerator = null;
        }
    }

    public static synchronized ProgressHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new ProgressHelper();
        }
        return instance;
    }

    public static ProgressHelper create(Activity activity) {
        return getInstance(activity);
    }

    public void play(int step) {
        if (toneGenerator != null) {
            // The step wraps over the six tones, so step 7 gives 7 % 6 = 1, the second tone. Each
            // tone lasts 150 ms.
            toneGenerator.startTone(TONES[Math.abs(step) % TONES.length], 150);
        }
    }

    public void playSound(int step) {
        play(step);
    }

    public void showProgress(int step) {
        play(step);
    }
}
