package com.gardario.haofangfa.talkshow.widget.side;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in pinyin without tone marks ("中国" gives "zhong guo"); other text passes
 * through. The side bar sorts the countries by its first letter.
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String toPinyin(String text) {
        return text == null ? "" : transliterator.transliterate(text);
    }
}
