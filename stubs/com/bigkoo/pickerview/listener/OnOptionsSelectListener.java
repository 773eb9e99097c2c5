/*
 * Stand-in for Android-PickerView 4.1.9 (com.bigkoo.pickerview), written from the app's calls: told the index
 * picked in each column when the choice is confirmed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
