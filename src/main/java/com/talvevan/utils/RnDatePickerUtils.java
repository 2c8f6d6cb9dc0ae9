package com.talvevan.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates that React pages give the time picker ("date", "minDate", "maxDate").
 */
public class RnDatePickerUtils {
    public static PatchRedirect patchRedirect;

    public static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" into a Calendar; null
     * or an unreadable text gives null, which the picker treats as "not set".
     */
    public static Calendar parseCalendar(String dateString) {
        if (dateString == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                Date date = format.parse(dateString.trim());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
