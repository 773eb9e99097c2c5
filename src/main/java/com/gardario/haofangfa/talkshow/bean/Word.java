package com.gardario.haofangfa.talkshow.bean;

/**
 * One word to pick in a fill-in question.
 */
public class Word {
    private String text;

    public Word(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
