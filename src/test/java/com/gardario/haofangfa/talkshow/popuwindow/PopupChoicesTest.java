/*
 * Builds popups over a plain Activity and records each value they report in one shared results
 * list, so each test ends by comparing the whole sequence. SharePopupWindow's rows are clicked
 * directly through itemsLayout in the default mode, then after setShareMode(3) and
 * setShareMode(2). PrivacyPopup is shown over the splash layout and closed once by each of its two
 * buttons.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * What the popups hand back: the share target of each row by the share mode, and the privacy
 * consent, which the splash screen needs to go on or to close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupChoicesTest {

    /**
     * Both tests append to this list, share types and consent codes alike, in click order.
     */
    private final List<Integer> results = new ArrayList<>();

    private SharePopupWindow share(Activity activity) {
        return new SharePopupWindow(activity, new SharePopupWindow.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(int type) {
                results.add(type);
            }
        });
    }

    @Test
    public void eachShareModeOffersItsTargets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharePopupWindow popup = share(activity);
        // The default mode shows three rows, and the third one reports type 3.
        assertEquals(3, popup.itemsLayout.getChildCount());
        popup.itemsLayout.getChildAt(2).performClick();

        popup = share(activity);
        popup.setShareMode(3);
        // Mode 3 relabels the third row and makes it report 5, while the first row reports 1.
        assertEquals("其他应用打开", ((TextView) popup.itemsLayout.getChildAt(2)).getText().toString());
        popup.itemsLayout.getChildAt(2).performClick();
        popup.itemsLayout.getChildAt(0).performClick();

        popup = share(activity);
        popup.setShareMode(2);
        // Mode 2 leaves only two rows, and the second one reports 2.
        assertEquals(2, popup.itemsLayout.getChildCount());
        popup.itemsLayout.getChildAt(1).performClick();

        // The clicks in order: 3 from the default third row, then 5 and 1 from mode 3, then 2 from
        // mode 2.
        assertEquals("[3, 5, 1, 2]", results.toString());
    }

    @Test
    public void thePrivacyNoticeReportsConsentAndClosesOnlyByItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPopup.Callback callback = new PrivacyPopup.Callback() {
            @Override
            public void onResult(int code) {
                results.add(code);
            }
        };
        PrivacyPopup popup = new PrivacyPopup(activity, callback);
        popup.show(R.layout.activity_splash);
        assertTrue(popup.isShowing());
        // Because the popup is not outside-touchable, a touch beside it can't dismiss it, and only
        // its buttons close it.
        assertFalse(popup.isOutsideTouchable());
        popup.getContentView().findViewById(R.id.tv_pop_cancel).performClick();
        // The cancel button both dismisses the popup and reports 0.
        assertFalse(popup.isShowing());

        popup = new PrivacyPopup(activity, callback);
        popup.show(R.layout.activity_splash);
        popup.getContentView().findViewById(R.id.tv_pop_sure).performClick();
        // Cancel gave 0, and the confirm button of a fresh popup then gives 1.
        assertEquals("[0, 1]", results.toString());
    }
}
