/*
 * Gives subclasses a bottom popup whose rows they add one by one with addItem, each row carrying
 * its own index back to onItemClick. The title view is found but not changed here, and initData is
 * empty. A subclass therefore sets the title and adds its rows in its own constructor, after super
 * returns and findViews has run.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

/**
 * A list of choices at the bottom of the screen, with a cancel row. A tap on a choice closes the
 * popup and reports its index to onItemClick; the chosen one, if any, is drawn highlighted.
 */
abstract class ChoicePopupWindow extends BasePopupWindow {

    protected TextView titleText;
    protected LinearLayout itemsLayout;
    protected TextView cancelButton;

    ChoicePopupWindow(Context context) {
        super(context, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list_layout;
    }

    @Override
    protected void findViews(View contentView) {
        titleText = contentView.findViewById(R.id.tv_pop_list_title);
        itemsLayout = contentView.findViewById(R.id.ll_pop_items);
        cancelButton = contentView.findViewById(R.id.tv_pop_list_cancel);
    }

    @Override
    protected void setListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Rows are appended in call order, so index should match the row's place for callers that map
     * it back to a list. The selected flag only changes the text color.
     */
    protected TextView addItem(String text, boolean selected, final int index) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(selected ? Color.parseColor("#F95119") : Color.parseColor("#333333"));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before onItemClick, so anything the subclass opens from the
                // callback appears after this popup is gone.
                dismiss();
                onItemClick(index);
            }
        });
        // 48dp is converted with the display density, e.g. 144px at density 3; every row spans the
        // full width.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                mContext.getResources().getDisplayMetrics());
        itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return item;
    }

    @Override
    protected void initData() {
    }

    protected abstract void onItemClick(int index);
}
