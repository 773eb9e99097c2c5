package com.gardario.haofangfa.talkshow.widget.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Option pickers: one wheel over a list of labels.
 */
public class PickerDialogs {

    /**
     * Shows the labels on a wheel that opens on selected (or on the first label if it is not in
     * the list); submit reports the label on the wheel and its index.
     */
    public static void showOptionPicker(Activity activity, final List<String> items, String selected,
                                        final OnItemPickListener<String> listener) {
        if (items == null || items.isEmpty()) {
            return;
        }
        final NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, items.indexOf(selected)));
        PickerDialog dialog = new PickerDialog(activity) {
            @Override
            protected void onSubmit() {
                if (listener != null) {
                    listener.onItemPicked(wheel.getValue(), items.get(wheel.getValue()));
                }
            }
        };
        dialog.wheelLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        dialog.show();
    }
}
