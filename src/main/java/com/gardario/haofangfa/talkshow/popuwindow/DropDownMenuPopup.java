/*
 * Reuses the choice list but narrows it to 140dp and hides the cancel row; the type argument is
 * not read. A tap reports the row's index in items to the listener.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A menu that drops down under the view it is shown at, one row an item.
 */
public class DropDownMenuPopup extends ChoicePopupWindow {

    private final DropDownMenuListener listener;

    public DropDownMenuPopup(Activity activity, int type, List<String> items, DropDownMenuListener listener) {
        super(activity);
        this.listener = listener;
        // 140dp in pixels, e.g. 420 at density 3; the cast drops any fraction.
        setWidth((int) (140 * activity.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButton.setVisibility(View.GONE);
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), false, i);
        }
    }

    @Override
    protected void onItemClick(int index) {
        listener.onItemSelected(index);
    }

    public interface DropDownMenuListener {
        void onItemSelected(int position);
    }
}
