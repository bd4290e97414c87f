package com.qx.coach.utils;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in toneless lower-case pinyin, one space between syllables.
 */
public class PinyinUtils {
    private static Transliterator transliterator;

    public static synchronized String toPinyin(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text == null ? "" : text).trim();
    }
}
