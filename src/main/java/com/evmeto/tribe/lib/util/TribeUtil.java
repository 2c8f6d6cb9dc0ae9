/*
 * Formats counts, distances and timestamps for display, and also sums directory sizes, keeps
 * once-only flags in key-value stores, encodes bitmaps and cleans up whitespace. Every method
 * first passes its arguments to PatchProxy.proxy and returns the proxy's result whenever isSupport
 * is set; its own body runs only otherwise. The three time formatters share one ladder of buckets
 * built on isSameDay and isSameYear, which read calendar fields in the device's default time zone.
 * isFirstLaunchToday and isFirstShow keep state in persistent stores, so their answers depend on
 * earlier calls, including calls from earlier runs.
 */
package com.evmeto.tribe.lib.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class TribeUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class, together with the method's arguments
     * and return type.
     */
    public static PatchRedirect patchRedirect;

    public static String formatCompactCount(Long count) {
        Object[] objArr = new Object[]{count};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = Long.class;
        // When the proxy reports isSupport, its result replaces the whole method body; the same
        // guard opens every method below.
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 472, clsArr, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // The thresholds are checked from the largest down, so each count lands in exactly one
        // unit.
        if (count.longValue() >= 100000000) {
            // 123456789 gives "1.2亿"; the default locale is used, so the decimal separator follows
            // the device settings.
            return String.format(Locale.getDefault(), "%.1f亿", new Object[]{Float.valueOf(((float) count.longValue()) / 1.0E8f)});
        } else if (count.longValue() >= 10000) {
            // 15000 gives "1.5万"; %.1f rounds rather than truncates.
            return String.format(Locale.getDefault(), "%.1f万", new Object[]{Float.valueOf(((float) count.longValue()) / 10000.0f)});
        } else {
            // Below 10000, including negatives, the plain number is returned with no unit.
            return count.toString();
        }
    }

    public static long calculateDirSize(@NonNull File file) {
        Object[] objArr = new Object[]{file};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = File.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 465, clsArr, Long.TYPE);
        if (proxy.isSupport) {
            return ((Long) proxy.result).longValue();
        }
        long totalSize = 0;
        File[] listFiles = file.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, so passing a
        // plain file yields 0, not its length.
        if (listFiles == null) {
            return 0;
        }
        for (int i = 0; i < listFiles.length; i++) {
            File child = listFiles[i];
            // Subdirectories are summed recursively, and only file lengths add to the total.
            totalSize += child.isDirectory() ? calculateDirSize(child) : child.length();
        }
        return totalSize;
    }

    public static String formatChineseCount(String count) {
        Object[] objArr = new Object[]{count};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 464, clsArr, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(count)) {
            // Null or empty input gives "0" without parsing.
            return "0";
        }
        double value = DYNumberUtils.parseDouble(count);
        // Only values strictly above 1000000 get the fixed label; exactly 1000000 falls through
        // and gives "100.0万".
        if (value > 1000000.0d) {
            return "100万+";
        } else if (value > 9999.0d) {
            // Rounds down, so 12399 gives "1.2万", not "1.3万".
            return new BigDecimal((value / 10000.0d) + "").setScale(1, BigDecimal.ROUND_DOWN).toString() + "万";
        } else if (value > 0.0d) {
            // From just above 0 to 9999 the input text is returned unchanged, so its original
            // formatting, such as leading zeros, is kept.
            return count;
        } else {
            // Zero and negatives give "0".
            return "0";
        }
    }

    public static String formatDistance(String meters) {
        Object[] objArr = new Object[]{meters};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 474, clsArr, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Under 1000 the raw input gets an m suffix, e.g. "850" gives "850m".
        if (DYNumberUtils.parseLong(meters, 0L) < 1000L) {
            return meters + "m";
        }
        double kilometers = DYNumberUtils.parseDouble(meters) / 1000.0d;
        // The BigDecimal is built from the double's text, so digits such as 2.567 stay exact
        // before being cut, not rounded, to one decimal: "2567" gives "2.5km".
        return new BigDecimal(kilometers + "").setScale(1, BigDecimal.ROUND_DOWN) + "km";
    }

    public static String formatWCount(String count) {
        Object[] objArr = new Object[]{count};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 463, clsArr, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(count)) {
            // Null or empty input gives "0".
            return "0";
        }
        double value = DYNumberUtils.parseDouble(count);
        if (value >= 1000000.0d) {
            // From one million up, the value is truncated to whole units of ten thousand: 1234567
            // gives "123w".
            return ((int) (value / 10000.0d)) + "w";
        } else if (value >= 10000.0d) {
            // Rounds half up, e.g. 12550 gives "1.3w".
            return new BigDecimal((value / 10000.0d) + "").setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "w";
        } else {
            // Below 10000, including negatives, the input text is returned unchanged.
            return count;
        }
    }

    // The argument is a timestamp in seconds.
    public static String formatRecentTime(long timeSeconds) {
        Object[] objArr = {new Long(timeSeconds)};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = Long.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 468, clsArr, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (timeSeconds == 0) {
            // Zero is treated as no timestamp and gives an empty string.
            return "";
        }
        try {
            // The current time is cut to whole seconds, and then both times are scaled to
            // milliseconds for the calendar checks.
            long nowSeconds = System.currentTimeMillis() / 1000;
            long elapsedSeconds = nowSeconds - timeSeconds;
            long nowMillis = 1000 * nowSeconds;
            long timeMillis = timeSeconds * 1000;
            // Any other calendar day, earlier or later, is labelled only by whether it falls in
            // the same year.
            if (!isSameDay(nowMillis, timeMillis)) {
                return isSameYear(nowMillis, timeMillis) ? "今年内" : "更多";
            } else if (elapsedSeconds / 3600 > 0) {
                // The same day and at least 3600 s ago.
                return "一天内";
            } else {
                if (elapsedSeconds / 300 > 0) {
                    // Between 300 and 3599 s ago.
                    return "一小时内";
                }
                // Java division truncates toward zero, so anything from 299 s in the future to 299
                // s ago gives the just-now label, while times further ahead on the same day give
                // an empty string.
                return elapsedSeconds / 300 == 0 ? "刚刚" : "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Follows the same ladder as formatRecentTime, but shows dates for other days and counts for
     * the same day.
     */
    public static String formatTimeAgoOrDate(long timeSeconds) {
        Object[] objArr = {new Long(timeSeconds)};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = Long.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 467, clsArr, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (timeSeconds == 0) {
            return "";
        }
        try {
            long nowSeconds = System.currentTimeMillis() / 1000;
            long elapsedSeconds = nowSeconds - timeSeconds;
            long nowMillis = 1000 * nowSeconds;
            long timeMillis = timeSeconds * 1000;
            if (!isSameDay(nowMillis, timeMillis)) {
                // Gives MM-dd for other days in the same year and yyyy-MM-dd otherwise, in the
                // default time zone; DateFormat.format accepts the boxed millisecond Long as a
                // Number.
                return isSameYear(nowMillis, timeMillis) ? new SimpleDateFormat("MM-dd").format(Long.valueOf(timeMillis)) : new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(timeMillis));
            } else if (elapsedSeconds / 3600 > 0) {
                // Whole hours, truncated: 7300 s gives "2小时前".
                return (elapsedSeconds / 3600) + "小时前";
            } else {
                if (elapsedSeconds / 300 > 0) {
                    // Minutes appear only from 300 s on: 400 s gives "6分钟前", while 240 s falls to
                    // the just-now label.
                    return (elapsedSeconds / 60) + "分钟前";
                }
                return elapsedSeconds / 300 == 0 ? "刚刚" : "";
            }
        } catch (Exception unused) {
        }
        return "";
    }

    /**
     * Follows the same ladder as formatTimeAgoOrDate, with HH:mm added to the date for other days.
     */
    public static String formatTimeAgoWithClock(long timeSeconds) {
        Object[] objArr = {new Long(timeSeconds)};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = Long.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 466, clsArr, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (timeSeconds == 0) {
            return "";
        }
        try {
            long nowSeconds = System.currentTimeMillis() / 1000;
            long elapsedSeconds = nowSeconds - timeSeconds;
            long nowMillis = 1000 * nowSeconds;
            long timeMillis = timeSeconds * 1000;
            if (!isSameDay(nowMillis, timeMillis)) {
                return isSameYear(nowMillis, timeMillis) ? new SimpleDateFormat("MM-dd HH:mm").format(Long.valueOf(timeMillis)) : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(timeMillis));
            } else if (elapsedSeconds / 3600 > 0) {
                return (elapsedSeconds / 3600) + "小时前";
            } else {
                if (elapsedSeconds / 300 > 0) {
                    return (elapsedSeconds / 60) + "分钟前";
                }
                return elapsedSeconds / 300 == 0 ? "刚刚" : "";
            }
        } catch (Exception unused) {
        }
        return "";
    }

    // Stores the start time on the first call of a new day; calls shortly after it also count as the first launch.
    public static boolean isFirstLaunchToday() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect2, true, 469, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The stored value is server time in milliseconds; the default of 0 falls on a 1970 day,
        // so the first call ever returns true.
        long lastStartTime = DYKV.getDefault().getLong("lastStartTime", 0L);
        if (!isSameDay(lastStartTime, DYNetTime.getServerTimeMillis())) {
            // Server time is read again here, so the stored value can differ slightly from the one
            // just compared.
            DYKV.getDefault().putLong("lastStartTime", DYNetTime.getServerTimeMillis());
            return true;
        } else if (Math.abs(DYNetTime.getServerTimeMillis() - lastStartTime) < 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both arguments are epoch milliseconds; Calendar fields 1, 2 and 5 are YEAR, MONTH and
     * DAY_OF_MONTH in the default time zone, so the answer shifts when the zone changes.
     */
    public static boolean isSameDay(long time1, long time2) {
        Object[] objArr = {new Long(time1), new Long(time2)};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Long.TYPE;
        clsArr[1] = Long.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 470, clsArr, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Date date1 = new Date(time1);
        Date date2 = new Date(time2);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        return calendar2.get(1) == calendar1.get(1) && calendar2.get(2) == calendar1.get(2) && calendar2.get(5) == calendar1.get(5);
    }

    /**
     * Compares only the YEAR field in the default time zone, with arguments in epoch milliseconds.
     */
    public static boolean isSameYear(long time1, long time2) {
        Object[] objArr = {new Long(time1), new Long(time2)};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Long.TYPE;
        clsArr[1] = Long.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 471, clsArr, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Date date1 = new Date(time1);
        Date date2 = new Date(time2);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        return calendar2.get(1) == calendar1.get(1);
    }

    public static boolean isFirstShow(String key) {
        Object[] objArr = {key};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 473, clsArr, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A missing key reads as true, and that first true read writes false, so each key answers
        // true once until the store is cleared.
        boolean firstShow = MMKV.defaultMMKV().getBoolean(key, true);
        if (firstShow) {
            MMKV.defaultMMKV().putBoolean(key, false);
        }
        return firstShow;
    }

    public static String encodeBitmapJpegBase64(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = Bitmap.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 476, clsArr, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (bitmap == null) {
            // Null input gives an empty string instead of an encoding.
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 80; flag 2 is Base64.NO_WRAP, so the result is one line with no line
        // breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
    }

    public static String encodeBitmapPngBase64(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = Bitmap.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 479, clsArr, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = Bitmap.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 475, clsArr, byte[].class);
        if (proxy.isSupport) {
            return (byte[]) proxy.result;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The same JPEG quality 80 encoding as encodeBitmapJpegBase64, returned as raw bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    // Collapses each run of spaces into a single space.
    public static String compressSpaces(String text) {
        Object[] objArr = {text};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 478, clsArr, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        boolean lastWasSpace = false;
        for (int i = 0; i < text.length(); i++) {
            // Only the space character counts: tabs and line breaks are copied as they are, and a
            // leading or trailing run stays as one space, so "  a   b " gives " a b ".
            if (text.charAt(i) != ' ') {
                sb.append(text.charAt(i));
                lastWasSpace = false;
            } else if (!lastWasSpace) {
                sb.append(text.charAt(i));
                lastWasSpace = true;
            }
        }
        return sb.toString();
    }

    // Trims the text and reduces three or more consecutive line breaks to a single blank line.
    public static String compressBlankLines(String text) {
        Object[] objArr = {text};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, (Object) null, patchRedirect2, true, 477, clsArr, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(text)) {
            // Null or empty input is returned as it is.
            return text;
        }
        // Whitespace around the breaks is part of the match, so "a \n \n\n b" becomes "a\n\nb",
        // while a single blank line of two breaks is left as it is.
        return Pattern.compile("\\s*\\n\\s*\\n\\s*\\n\\s*", Pattern.CASE_INSENSITIVE).matcher(text.trim()).replaceAll("\n\n");
    }
}
