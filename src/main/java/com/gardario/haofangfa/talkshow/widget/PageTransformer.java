package com.gardario.haofangfa.talkshow.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The poster pagers' effect: the page in the middle at full size, its neighbours shrunk and
 * dimmed as they move away.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
