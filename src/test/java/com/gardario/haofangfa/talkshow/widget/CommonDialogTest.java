/*
 * Builds the confirm dialog with CommonDialog.ConfirmDialogBuilder and the mobile-network tip in a
 * bare activity, taps their buttons and records each listener run in a shared list. The first test
 * sets only the positive and negative buttons. It checks that the confirm button stays hidden,
 * that a positive tap closes the dialog and runs its listener, and that a reshown dialog still
 * runs the negative one. The second hides the confirm button and gives no positive text. The third
 * checks when the network tip asks before starting a download.
 */
package com.gardario.haofangfa.talkshow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.dialog.NetworkTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm dialogs: a button shows only with a text, a tap closes the dialog and then runs the
 * button's listener, whichever of the listener names the screen uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogTest {

    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty list
     * and its expected strings count only its own taps.
     */
    private final List<String> clicks = new ArrayList<>();

    @Test
    public void aButtonClosesTheDialogAndRunsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog.ConfirmDialogBuilder(activity)
                .setTitle("温馨提示")
                .setMessage("是否确认删除？")
                .setPositiveButton("确定", new DialogCallbacks.Listeners.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        clicks.add("sure");
                    }
                })
                .setNegativeButton("取消", new BaseDialog.DialogCallbacks.CancelClickListener() {
                    @Override
                    public void onClick() {
                        clicks.add("cancel");
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        // No text was given for the confirm button, only for positive and negative, so it stays
        // GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_confirm).getVisibility());

        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[sure]", clicks.toString());

        // A dismissed dialog can be shown again, and its buttons still work on the second showing.
        dialog.show();
        dialog.findViewById(R.id.tv_dialog_negative).performClick();
        assertEquals("[sure, cancel]", clicks.toString());
    }

    @Test
    public void aHiddenConfirmButtonLeavesOnlyTheCancelButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog.ConfirmDialogBuilder(activity)
                .setMessage("该分类暂不支持删除哦~")
                .setConfirmButtonVisible(false)
                .setConfirmButton("确定", null)
                .setCancelButton("知道啦", null)
                .build();
        dialog.show();
        // setConfirmButtonVisible(false) keeps the confirm button GONE even though a confirm text
        // is set; the positive button has no text, so it is GONE too.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_confirm).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_positive).getVisibility());
        // The cancel listener is null, yet the tap still closes the dialog.
        dialog.findViewById(R.id.tv_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theMobileNetworkTipAsksOnlyWhenNotYetAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogCallbacks.Listeners.OnConfirmListener start = new DialogCallbacks.Listeners.OnConfirmListener() {
            @Override
            public void onClick() {
                clicks.add("download");
            }
        };
        // With true, the download listener runs at once and no dialog is shown.
        NetworkTipDialog.show(activity, true, start, null);
        assertEquals("[download]", clicks.toString());
        assertNull(ShadowDialog.getLatestDialog());

        // With false, a dialog is shown instead, and the listener waits for its positive button.
        NetworkTipDialog.show(activity, false, start, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[download]", clicks.toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        assertEquals("[download, download]", clicks.toString());
    }
}
