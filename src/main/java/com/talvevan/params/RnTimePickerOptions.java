/*
 * Holds option values for a wheel-based time picker: the picked date and its range, per-column
 * labels and offsets, visible and cyclic column flags, listeners, colors, text sizes and layout.
 * Every field is public and set directly; the class has no methods. Several pairs start with
 * identical defaults but are separate fields, so changing one leaves the other as it is: type and
 * visibleTypes, dividerColor and lineColor, textColorCenter and bgColorCenter, itemsVisibleCount
 * and itemsDisplayCount, contentTextSize and textSizeDefault.
 */
package com.talvevan.params;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Calendar;

public class RnTimePickerOptions {

    public static PatchRedirect patchRedirect;

    public int textColorCenter = -15658735;
    public int dividerColor = -2763307;
    public int outsideColor = -1;
    public float lineSpacingMultiplier = 1.6F;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String yearLabel;
    public String monthLabel;
    public String dayLabel;
    public String hoursLabel;
    public String minutesLabel;
    public String secondsLabel;
    /**
     * These three wrap flags start false and are separate from cyclic, selectableTypes and
     * cyclicColumns.
     */
    public boolean firstOptionCyclic = false;
    public boolean secondOptionCyclic = false;
    public boolean thirdOptionCyclic = false;
    public boolean restoreItem = false;
    /**
     * Six entries, true for the first three and false for the last three. Each instance gets its
     * own array from this initializer, so editing one picker's array leaves the others unchanged.
     */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    /**
     * False for the first entry and true for the other five, the reverse pattern of the three
     * per-option flags above.
     */
    public boolean[] cyclicColumns = new boolean[]{false, true, true, true, true, true};

    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;

    public String firstOptionLabel;
    public String secondOptionLabel;
    public String thirdOptionLabel;
    /**
     * These option indexes and all offset fields stay 0 until set.
     */
    public int firstOption;
    public int secondOption;
    public int thirdOption;
    public int firstOptionOffset;
    public int secondOptionOffset;
    public int thirdOptionOffset;
    public int yearOffset;
    public int monthOffset;
    public int dayOffset;
    public int hoursOffset;
    public int minutesOffset;
    public int secondsOffset;
    public ViewGroup parentView;

    public CustomListener customListener;

    //位置
    public int gravity = Gravity.CENTER;
    public boolean dialog;

    public boolean cyclic = false;

    public int backgroundColor = 0xFFFFFFFF;
    public int titleBackgroundColor = -657931;
    public int contentTextSize = 18;
    public int textColorOut = -5723992;
    /**
     * Of the boolean flags here, only cancelable starts true.
     */
    public boolean cancelable = true;
    public boolean centerLabel = false;
    public boolean alphaGradient = false;
    public Typeface typeface = Typeface.MONOSPACE;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int startYear = 0;
    public int endYear = 0;
    public int itemsVisibleCount = 9;

    // The names DYRCTTimePickerView reads. rangeStart is the picked date, rangeEnd the earliest and
    // selectedDate the latest date it may take (see setDateRange/setMinDate/setMaxDate there).
    public Calendar rangeStart;
    public Calendar rangeEnd;
    public Calendar selectedDate;
    // Column labels (year ... seconds).
    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHours;
    public String labelMinutesText;
    public String labelSecondsText;
    // Text x offsets of the month, day and hour columns.
    public int startMonth;
    public int startDay;
    public int startHour;
    /**
     * These start at 0, unlike contentTextSize and textSizeDefault, which start at 18.
     */
    public int textSizeCenter;
    public int textSizeOut;
    public int itemsDisplayCount = 9;
    public boolean isCenterLabel = false;
    public boolean isCenterLabelVisible = false;
    public boolean isLunar = false;
    // Whether the wheels wrap around.
    public boolean selectableTypes = false;
    public int lineColor = -2763307;
    public int bgColorCenter = -15658735;
    // Shown columns: year, month, day, hours, minutes, seconds.
    public boolean[] visibleTypes = new boolean[]{true, true, true, false, false, false};
    public int textGravity = Gravity.CENTER;
    public int textSizeDefault = 18;

    /**
     * The title background and background constants equal the initial values of
     * titleBackgroundColor and backgroundColor (0xFFFFFFFF is -1).
     */
    public static final int DEFAULT_BUTTON_TEXT_COLOR = -16417281;
    public static final int DEFAULT_TITLE_BACKGROUND_COLOR = -657931;
    public static final int DEFAULT_TITLE_TEXT_COLOR = -16777216;
    public static final int DEFAULT_BACKGROUND_COLOR = -1;

    /**
     * Two distinct mode values; no field in this class refers to them.
     */
    public static final int TYPE_OPTIONS = 1;
    public static final int TYPE_TIME = 2;

}
