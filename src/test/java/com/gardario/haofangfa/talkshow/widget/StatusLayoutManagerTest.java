/*
 * Builds a three-child LinearLayout whose middle child is a FrameLayout, hands that child to
 * StatusLayoutManager with a listener that records each tap as a string, and then checks which
 * view sits at index 1 after each show call. JUnit makes a new instance for each test, so setUp
 * runs anew and the taps list starts empty every time. Index 1 is the content's slot throughout,
 * and the views on either side keep it there.
 */
package com.gardario.haofangfa.talkshow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The status layout a screen's list stands in: loading, empty, error and custom views take the
 * content's place, their taps reach the screen, and the content comes back where it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusLayoutManagerTest {

    /**
     * Each listener callback appends one entry, so the list order is the order of the taps; the
     * custom entry also carries the id of the view passed to the listener.
     */
    private final List<String> taps = new ArrayList<>();
    private LinearLayout parent;
    private View content;
    private LinearLayout.LayoutParams contentParams;
    private StatusLayoutManager manager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        parent = new LinearLayout(context);
        // Siblings on both sides mean that a state view appended or prepended instead of swapped
        // in shows up as a wrong index or a wrong child count.
        parent.addView(new TextView(context));
        content = new FrameLayout(context);
        // Width 100, height 200 and weight 1 make a distinct params object, so assertSame can tell
        // whether a state view was given the content's own params rather than new ones.
        contentParams = new LinearLayout.LayoutParams(100, 200, 1);
        parent.addView(content, contentParams);
        parent.addView(new TextView(context));
        manager = new StatusLayoutManager(content, new StatusLayoutListener() {
            @Override
            public void onEmptyChildClick(View view) {
                taps.add("empty");
            }

            @Override
            public void onErrorChildClick(View view) {
                taps.add("error");
            }

            @Override
            public void onCustomerChildClick(View view) {
                taps.add("custom:" + view.getId());
            }
        });
    }

    @Test
    public void eachStateTakesTheContentsPlaceAndTheContentComesBack() {
        manager.showLoading();
        // Still three children, with the content detached (null parent): the loading view replaced
        // the content rather than being added beside it.
        assertEquals(3, parent.getChildCount());
        assertNull(content.getParent());
        View loading = parent.getChildAt(1);
        assertSame(contentParams, loading.getLayoutParams());

        manager.showEmptyLayout();
        assertSame(manager.getEmptyView(), parent.getChildAt(1));

        // Going back must restore the same content object with the same params at index 1, with
        // the count unchanged after two swaps.
        manager.showSuccessLayout();
        assertSame(content, parent.getChildAt(1));
        assertSame(contentParams, content.getLayoutParams());
        assertEquals(3, parent.getChildCount());
    }

    @Test
    public void hideLoadingOnlyLeavesTheLoadingState() {
        manager.showError();
        // hideLoading while the error view is shown leaves the error view in place; only after a
        // loading state does it bring the content back.
        manager.hideLoading();
        assertTrue(parent.getChildAt(1) != content);
        manager.showLoadingLayout();
        manager.hideLoading();
        assertSame(content, parent.getChildAt(1));
    }

    @Test
    public void tapsOnTheStateViewsReachTheListener() {
        manager.showEmpty();
        manager.setEmptyText("暂无报名记录");
        View empty = parent.getChildAt(1);
        TextView button = empty.findViewById(R.id.tv_button_content);
        // setEmptyText runs after showEmpty, and the next line checks that the shown view still
        // picks up the text; the button is expected hidden here.
        assertEquals(View.GONE, button.getVisibility());
        assertEquals("暂无报名记录", ((TextView) empty.findViewById(R.id.tv_status_empty_content)).getText().toString());
        // The tap lands on the whole empty view, not on one of its children, and still reaches
        // onEmptyChildClick.
        empty.performClick();

        manager.showErrorLayout();
        // For the error view, only the retry child is tapped.
        parent.getChildAt(1).findViewById(R.id.tv_status_error_retry).performClick();

        // The listener receives the clickable child named by the second id, so that id ends up in
        // the recorded entry.
        manager.showCustomLayout(R.layout.net_no_layout, R.id.tv_repeat);
        parent.getChildAt(1).findViewById(R.id.tv_repeat).performClick();

        List<String> expected = new ArrayList<>();
        expected.add("empty");
        expected.add("error");
        expected.add("custom:" + R.id.tv_repeat);
        assertEquals(expected, taps);
    }
}
