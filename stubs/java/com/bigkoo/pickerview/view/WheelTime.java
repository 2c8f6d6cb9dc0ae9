// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.WheelTime), written from the project's calls
// (with the library's public method names): wheels for year, month, day, hours, minutes and
// seconds in a given layout; the picked time stays within the set range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WheelTime {
    /**
     * Format of getTime(), e.g. "2021-03-15 08:30:00".
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final View view;
    private final boolean[] type;
    private final int gravity;
    private final int textSize;
    private final WheelView[] wheels = new WheelView[6];
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private Calendar startDate;
    private Calendar endDate;
    private final Calendar current = Calendar.getInstance();
    private ISelectTimeCallback selectChangeCallback;
    private boolean lunar;
    private boolean enabled = true;

    /**
     * Adds one wheel per shown column (type: year, month, day, hours, minutes, seconds) to the
     * view, which must be a ViewGroup.
     */
    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        this.view = view;
        this.type = type;
        this.gravity = gravity;
        this.textSize = textSize;
        current.set(Calendar.MILLISECOND, 0);
        ViewGroup parent = (ViewGroup) view;
        for (int i = 0; i < wheels.length; i++) {
            final int column = i;
            WheelView wheel = new WheelView(view.getContext());
            wheel.setTextSize(textSize);
            wheel.setCyclic(false);
            wheel.setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    onWheelChanged(column);
                }
            });
            wheels[i] = wheel;
            parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        refreshWheels();
    }

    public View getView() {
        return view;
    }

    private void onWheelChanged(int column) {
        if (!enabled) {
            refreshWheels();
            return;
        }
        int year = startYear + wheels[0].getCurrentItem();
        int month = wheels[1].getCurrentItem();
        int hours = wheels[3].getCurrentItem();
        int minutes = wheels[4].getCurrentItem();
        int seconds = wheels[5].getCurrentItem();
        Calendar probe = Calendar.getInstance();
        probe.clear();
        probe.set(year, month, 1);
        int day = Math.min(wheels[2].getCurrentItem() + 1, probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        current.set(year, month, day, hours, minutes, seconds);
        clampToRange();
        refreshWheels();
        if (selectChangeCallback != null) {
            selectChangeCallback.onTimeSelectChanged();
        }
    }

    private void clampToRange() {
        if (startDate != null && current.before(startDate)) {
            current.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && current.after(endDate)) {
            current.setTimeInMillis(endDate.getTimeInMillis());
        }
        current.set(Calendar.MILLISECOND, 0);
        int year = current.get(Calendar.YEAR);
        if (year < startYear) {
            current.set(Calendar.YEAR, startYear);
        } else if (year > endYear) {
            current.set(Calendar.YEAR, endYear);
        }
    }

    private void refreshWheels() {
        wheels[0].setAdapter(new NumericWheelAdapter(startYear, endYear));
        wheels[0].setCurrentItem(current.get(Calendar.YEAR) - startYear);
        wheels[1].setAdapter(new NumericWheelAdapter(1, 12));
        wheels[1].setCurrentItem(current.get(Calendar.MONTH));
        wheels[2].setAdapter(new NumericWheelAdapter(1, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        wheels[2].setCurrentItem(current.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setAdapter(new NumericWheelAdapter(0, 23));
        wheels[3].setCurrentItem(current.get(Calendar.HOUR_OF_DAY));
        wheels[4].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[4].setCurrentItem(current.get(Calendar.MINUTE));
        wheels[5].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[5].setCurrentItem(current.get(Calendar.SECOND));
    }

    /**
     * Told whenever the picked time changes.
     */
    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        this.selectChangeCallback = callback;
    }

    /**
     * Column labels shown only on the centered row (true) or on every row.
     */
    public void isCenterLabel(boolean isCenterLabel) {
        for (WheelView wheel : wheels) {
            wheel.isCenterLabel(isCenterLabel);
        }
    }

    /**
     * Earliest and latest time that can be picked; null leaves that end open.
     */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        if (startDate != null) {
            startYear = startDate.get(Calendar.YEAR);
        }
        if (endDate != null) {
            endYear = endDate.get(Calendar.YEAR);
        }
        clampToRange();
        refreshWheels();
    }

    /**
     * First year of the year wheel.
     */
    public void setStartYear(int startYear) {
        this.startYear = startYear;
        clampToRange();
        refreshWheels();
    }

    /**
     * Last year of the year wheel.
     */
    public void setEndYear(int endYear) {
        this.endYear = endYear;
        clampToRange();
        refreshWheels();
    }

    /**
     * Shows the given time (month 0-11), kept within the range.
     */
    public void setPicker(int year, int month, int day, int hours, int minute, int seconds) {
        current.set(year, month, day, hours, minute, seconds);
        clampToRange();
        refreshWheels();
    }

    /**
     * Column labels: year, month, day, hours, minutes, seconds.
     */
    public void setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        String[] labels = {year, month, day, hours, minutes, seconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setLabel(labels[i]);
        }
    }

    /**
     * Horizontal text offsets of the six columns, in px.
     */
    public void setTextXOffset(int year, int month, int day, int hours, int minutes, int seconds) {
        int[] offsets = {year, month, day, hours, minutes, seconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setTextXOffset(offsets[i]);
        }
    }

    /**
     * Rows shown per wheel.
     */
    public void setItemsVisible(int itemsVisible) {
        for (WheelView wheel : wheels) {
            wheel.setItemsVisibleCount(itemsVisible);
        }
    }

    /**
     * Rows away from the center fade out.
     */
    public void setAlphaGradient(boolean alphaGradient) {
        for (WheelView wheel : wheels) {
            wheel.setAlphaGradient(alphaGradient);
        }
    }

    /**
     * Wheels wrap around at their ends.
     */
    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(dividerColor);
        }
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        for (WheelView wheel : wheels) {
            wheel.setDividerType(dividerType);
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        for (WheelView wheel : wheels) {
            wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        }
    }

    public void setTextColorOut(int textColorOut) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorOut(textColorOut);
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorCenter(textColorCenter);
        }
    }

    /**
     * Lunar calendar wanted; the stand-in keeps the choice and shows the Gregorian calendar.
     */
    public void setLunarMode(boolean lunar) {
        this.lunar = lunar;
    }

    public boolean isLunarMode() {
        return lunar;
    }

    /**
     * Whether turning the wheels changes the picked time. The published WheelTime has no such
     * method; the name is read from this body.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The picked time in the format of dateFormat.
     */
    public String getTime() {
        return dateFormat.format(current.getTime());
    }
}
