/*
 * Stand-in for NewbieGuide (com.app.hubert.guide), written from the app's calls: shows a guide's pages one after
 * another in a dimmed layer over the activity, unless its label was shown before, and takes the layer away
 * after the last.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final int DIM = 0xB0000000;

    private final Builder builder;
    private final SharedPreferences shown;
    private FrameLayout layer;
    private int current;

    Controller(Builder builder) {
        this.builder = builder;
        shown = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    void show() {
        // Here a guide shows only once per label, kept as a stored boolean. The library's builder
        // can also set a number of showings or make a guide always show, which this stub has no
        // way to do.
        if (builder.pages.isEmpty() || shown.getBoolean(builder.label, false)) {
            return;
        }
        shown.edit().putBoolean(builder.label, true).apply();
        layer = new FrameLayout(builder.activity);
        layer.setBackgroundColor(DIM);
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private void showPage(int index) {
        current = index;
        GuidePage page = builder.pages.get(index);
        layer.removeAllViews();
        LayoutInflater.from(builder.activity).inflate(page.getLayoutResId(), layer, true);
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current + 1 < builder.pages.size()) {
                    showPage(current + 1);
                } else {
                    remove();
                }
            }
        };
        layer.setOnClickListener(page.isEverywhereCancelable() ? next : null);
        layer.setClickable(true);
        for (int id : page.getClickToDismissIds()) {
            View view = layer.findViewById(id);
            if (view != null) {
                view.setOnClickListener(next);
            }
        }
    }

    /** Takes the guide away and tells the listener. */
    public void remove() {
        if (layer == null || layer.getParent() == null) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }
}
