/*
 * Lists the grade strings as choice rows, marks the one equal to the current grade and reports a
 * tapped row's position.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

import java.util.List;

/**
 * Picks a grade from the list; the current one is highlighted.
 */
public class GradePopup extends ChoicePopupWindow {

    private final OnGradeSelectedListener listener;

    public GradePopup(Activity activity, List<String> grades, String selected, OnGradeSelectedListener listener) {
        super(activity);
        this.listener = listener;
        for (int i = 0; i < grades.size(); i++) {
            // Each row's index is its position in grades; with a null selected no row is marked,
            // and equal duplicates are all marked.
            addItem(grades.get(i), grades.get(i).equals(selected), i);
        }
    }

    @Override
    protected void onItemClick(int index) {
        listener.onGradeSelected(index);
    }

    public interface OnGradeSelectedListener {
        void onGradeSelected(int index);
    }
}
