/*
 * Styles a TabLayout in one call. The indicator is narrowed to the title. The tab that is selected
 * at call time gets a bold title. A listener left on the layout then moves the bold onto each
 * newly selected tab and off the one it leaves. Bold goes on the first TextView found,
 * depth-first, in the tab's custom view, or in its own view when it has none.
 */
package com.gardario.haofangfa.talkshow.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab style of the list screens: the indicator as wide as the title, and the selected title
 * in bold.
 */
public class TabLayoutUtils {

    public static void applyStyle(TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
        // Only tabs already present get their starting weight here; a tab added later keeps its
        // default weight until it is selected or unselected.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            setBold(tab, tab != null && tab.isSelected());
        }
        // The listener stays on the layout, so each further call to applyStyle adds another
        // listener that sets the same weights again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setBold(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setBold(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private static void setBold(TabLayout.Tab tab, boolean bold) {
        if (tab == null) {
            return;
        }
        // A custom view takes the place of the default tab view, so the title is looked for there
        // first.
        View view = tab.getCustomView() != null ? tab.getCustomView() : tab.view;
        TextView title = findText(view);
        if (title != null) {
            title.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /**
     * Children are searched in order and the first TextView wins; with none in the tree this
     * returns null and setBold changes nothing.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
