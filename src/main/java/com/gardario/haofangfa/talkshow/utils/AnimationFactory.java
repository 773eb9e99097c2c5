package com.gardario.haofangfa.talkshow.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The parts of the like bubble's animation; each keeps its end state. Durations and start offsets
 * are in milliseconds.
 */
public class AnimationFactory {

    public static Animation alpha(float from, float to, int duration, int startOffset) {
        Animation animation = new AlphaAnimation(from, to);
        return timed(animation, duration, startOffset);
    }

    /**
     * Scales from and to the given factor around the view's centre.
     */
    public static Animation scale(int duration, float from, float to, int startOffset) {
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        return timed(animation, duration, startOffset);
    }

    /**
     * Turns the view by the given degrees around its bottom centre.
     */
    public static Animation rotate(int duration, int startOffset, int degrees) {
        Animation animation = new RotateAnimation(0, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        return timed(animation, duration, startOffset);
    }

    /**
     * Moves the view by pixels.
     */
    public static Animation translate(int duration, int fromX, int toX, int fromY, int toY, int startOffset) {
        Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        return timed(animation, duration, startOffset);
    }

    private static Animation timed(Animation animation, int duration, int startOffset) {
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        animation.setFillAfter(true);
        return animation;
    }
}
