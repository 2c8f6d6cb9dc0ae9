package com.evmeto.lib.utils;

/**
 * String helpers.
 */
public class DYStrUtils {

    /**
     * True for null, "" and text made only of blanks.
     */
    public static boolean isEmpty(CharSequence text) {
        if (text == null) {
            return true;
        }
        String s = text.toString().trim();
        return s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Never null: null becomes "".
     */
    public static String sanitize(String text) {
        return text == null ? "" : text;
    }
}
