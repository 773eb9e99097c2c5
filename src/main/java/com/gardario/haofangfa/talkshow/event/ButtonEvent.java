package com.gardario.haofangfa.talkshow.event;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The answer button that was pressed, and the index of the page that posts it.
 */
public class ButtonEvent {
    private AppCompatButton button;
    private int index;

    public AppCompatButton getButton() {
        return button;
    }

    public void setButton(AppCompatButton button) {
        this.button = button;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
