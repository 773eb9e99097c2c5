/*
 * Stand-in for Android-PickerView 4.1.9 (com.bigkoo.pickerview), written from the app's calls: a dialog at the
 * bottom of the screen with up to three linked columns (a second and third level that follow the choice
 * before them), cancel and confirm.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * This stub is built on the platform's NumberPicker inside a Dialog. The library draws its own
 * wheel views and, unless asked for a dialog, adds the picker to the activity's decor view.
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<T> firstItems = Collections.emptyList();
    private List<List<T>> secondItems;
    private List<List<List<T>>> thirdItems;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(options.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, "取消", options.cancelColor);
        TextView title = new TextView(context);
        title.setText(options.titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        final TextView submit = button(context, "确定", options.submitColor);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        root.addView(titleBar);

        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            NumberPicker column = new NumberPicker(context);
            column.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker only gained setTextColor and setTextSize in Android 10. Below that,
            // this stub ignores the builder's centre colour and text size, while the library
            // applies them on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                column.setTextColor(options.textColorCenter);
                column.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize,
                        context.getResources().getDisplayMetrics()));
            }
            final int level = i;
            column.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (level < 2) {
                        fillFrom(level + 1);
                    }
                }
            });
            columns[i] = column;
            wheels.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (OptionsPickerView.this.options.listener != null) {
                    OptionsPickerView.this.options.listener.onOptionsSelect(
                            columns[0].getValue(), columns[1].getValue(), columns[2].getValue(), submit);
                }
            }
        });
    }

    /** The items of each level: the second level by first choice, the third by first and second. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        firstItems = options1Items == null ? Collections.<T>emptyList() : options1Items;
        secondItems = options2Items;
        thirdItems = options3Items;
        fillFrom(0);
    }

    public void show() {
        dialog.show();
    }

    /** Fills the column at level, and the ones after it, for the choices before it. */
    private void fillFrom(int level) {
        for (int i = level; i < columns.length; i++) {
            fill(columns[i], itemsAt(i));
        }
    }

    private List<T> itemsAt(int level) {
        int first = columns[0].getValue();
        int second = columns[1].getValue();
        if (level == 0) {
            return firstItems;
        }
        if (level == 1) {
            return secondItems != null && first < secondItems.size() ? secondItems.get(first) : null;
        }
        if (thirdItems != null && first < thirdItems.size()) {
            List<List<T>> byFirst = thirdItems.get(first);
            return byFirst != null && second < byFirst.size() ? byFirst.get(second) : null;
        }
        return null;
    }

    private void fill(NumberPicker column, List<T> items) {
        column.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            column.setMinValue(0);
            column.setMaxValue(0);
            column.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        column.setMinValue(0);
        column.setMaxValue(texts.length - 1);
        column.setDisplayedValues(texts);
        column.setValue(0);
        column.setVisibility(View.VISIBLE);
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
