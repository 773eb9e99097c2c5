package com.gardario.haofangfa.talkshow.utils;

import android.view.View;

/**
 * Converts between dp and pixels with the screen's density, and measures views.
 */
public class DensityUtils {

    /**
     * Rounds to the nearest pixel, e.g. 15 dp at density 3 gives 45.
     */
    public static int dp2px(float dp) {
        return (int) (dp * ScreenUtils.getDensity() + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / ScreenUtils.getDensity() + 0.5f);
    }

    /**
     * The laid-out height, or the measured height of a view that is not laid out yet.
     */
    public static int getViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
