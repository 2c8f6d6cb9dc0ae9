package com.evmeto.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. isSameDay tells whether two millisecond times fall on the same calendar day.
 */
public class DYDateUtils {

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Formats a millisecond timestamp given as text with the pattern; text that is no number
     * gives "".
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        long millis;
        try {
            millis = Long.parseLong(timestamp.trim());
        } catch (Exception e) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
