/*
 * Parses numbers from text without throwing: clean trims the input and turns null or blank into
 * null, and each parse method returns the caller's default for that null or for text that doesn't
 * parse. The one-argument forms and the parseNumber and toX names pass 0 as the default to these.
 */
package com.evmeto.lib.utils;

import android.text.TextUtils;

/**
 * Lenient number parsing: blank or malformed input gives 0 (or the given default) instead of an
 * exception.
 */
public class DYNumberUtils {

    private static String clean(Object value) {
        if (value == null) {
            return null;
        }
        // Trimming lets " 42 " parse as 42, and all-blank input counts as missing.
        String s = String.valueOf(value).trim();
        return s.isEmpty() ? null : s;
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defValue) {
        String s = clean(value);
        if (s == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // Fallback for decimal or exponent text: "12.9" gives 12, "-3.7" gives -3 (the cast
            // cuts toward zero), "1e3" gives 1000; a value past the int range, such as "1e20", is
            // clamped to Integer.MAX_VALUE by the cast.
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static long parseLong(String value) {
        return parseLong(value, 0L);
    }

    public static long parseLong(String value, long defValue) {
        String s = clean(value);
        if (s == null) {
            return defValue;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                // Same fallback as parseInt, cut toward zero and clamped to the long range.
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static float parseFloat(String value) {
        return parseFloat(value, 0f);
    }

    public static float parseFloat(String value, float defValue) {
        String s = clean(value);
        if (s == null) {
            return defValue;
        }
        try {
            // Float.parseFloat also accepts forms such as "2.5f" and "1e3", so those parse here
            // without any fallback.
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double parseDouble(String value) {
        return parseDouble(value, 0d);
    }

    public static double parseDouble(String value, double defValue) {
        String s = clean(value);
        if (s == null) {
            return defValue;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Integer value of a number string (decimals are cut), 0 when it does not parse.
     */
    public static int parseNumber(String value) {
        return parseInt(value);
    }

    public static int toInt(String value) {
        return parseInt(value);
    }

    public static int toInt(String value, int defValue) {
        return parseInt(value, defValue);
    }

    public static long toLong(String value) {
        return parseLong(value);
    }

    public static long toLong(String value, long defValue) {
        return parseLong(value, defValue);
    }

    public static float toFloat(String value) {
        return parseFloat(value);
    }

    public static double toDouble(String value) {
        return parseDouble(value);
    }

    /**
     * True when the trimmed text parses as a decimal number (sign and fraction allowed).
     */
    public static boolean isNumber(String value) {
        String s = clean(value);
        if (s == null) {
            return false;
        }
        try {
            Double.parseDouble(s);
            // Double.parseDouble accepts a trailing type suffix ("1.5f", "2d"), so those are
            // rejected here.
            return !s.endsWith("d") && !s.endsWith("D") && !s.endsWith("f") && !s.endsWith("F");
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True when the text is made of digits only.
     */
    public static boolean isNumeric(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // The text is not trimmed and has no sign check: " 1", "-1" and "1.0" all give false.
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
