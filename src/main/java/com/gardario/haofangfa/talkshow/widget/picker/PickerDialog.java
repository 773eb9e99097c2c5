/*
 * Builds the shared picker window from dialog_picker and exposes its views to subclasses, which
 * fill wheelLayout in their constructors and supply onSubmit. The window is transparent, full
 * width and pinned to the bottom of the screen.
 */
package com.gardario.haofangfa.talkshow.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

/**
 * A dialog at the bottom of the screen: a bar with cancel, a title and submit above a row of wheels.
 * Cancel closes it; submit closes it and calls onSubmit.
 */
abstract class PickerDialog extends Dialog {

    protected final TextView cancelText;
    protected final TextView titleText;
    protected final TextView submitText;
    protected final LinearLayout topLayout;
    protected final LinearLayout wheelLayout;

    PickerDialog(Activity activity) {
        super(activity);
        // Must come before setContentView; a feature request after content is added fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picker);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // These lookups find the views only because setContentView has already run.
        cancelText = findViewById(R.id.tv_picker_cancel);
        titleText = findViewById(R.id.tv_picker_title);
        submitText = findViewById(R.id.tv_picker_submit);
        topLayout = findViewById(R.id.ll_picker_top);
        wheelLayout = findViewById(R.id.ll_picker_wheels);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first; the wheels keep their values, so onSubmit can still read
                // them.
                dismiss();
                onSubmit();
            }
        });
    }

    protected abstract void onSubmit();
}
