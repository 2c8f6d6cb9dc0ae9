/*
 * Hosts a wheel date-time picker inside a React Native view and reports its value to JavaScript as
 * onDateChanged events. The constructor inflates the layout and builds the WheelTime from the
 * shared RnTimePickerOptions. Later prop setters write bounds or the shown value back into that
 * same options object, then rerun validateDateRange and syncCurrentDate. The setters store the
 * lower bound in rangeEnd, the upper bound in selectedDate and the shown value in rangeStart.
 * Validation must run before syncing, because it may move rangeStart, which syncCurrentDate then
 * pushes to the wheel.
 */
package com.talvevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.bigkoo.pickerview.view.WheelTime;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.rn.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talvevan.params.RnTimePickerOptions;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DYRCTTimePickerView extends LinearLayout {
    public static PatchRedirect patchRedirect;
    public static final String EVENT_DATE_CHANGED = "onDateChanged";
    public Calendar startCalendar;
    public Calendar endCalendar;
    public WheelTime wheelTime;
    public int gravity = 17;
    public boolean[] pickerType = {true, true, true, false, false, false};
    public RCTEventEmitter eventEmitter;
    public RnTimePickerOptions options;

    public DYRCTTimePickerView(ThemedReactContext context, RnTimePickerOptions options) {
        super(context);
        this.options = options;
        // getCurrentDate sends its events through this JS module, keyed by this view's id.
        eventEmitter = context.getJSModule( com.facebook.react.uimanager.events.RCTEventEmitter.class);
        initView( context);
    }

    private void initView(Context context) {
        // Inflation must come before initPicker, which hands this layout and its inflated children
        // to WheelTime.
        LayoutInflater.from(context).inflate(R.layout.rn_view_time_picker, this);
        initPicker(this);
    }
    /**
     * With exactly one bound set, rangeStart is overwritten by that bound even if it was already
     * valid. With both set, a null value or one outside them is reset to the lower bound; for
     * example, bounds of 100 and 200 ms with a value of 250 give 100. With no bound, nothing
     * changes.
     */
    private void clampCurrentDate(){
        // 校正 当前日期
        if (options.rangeEnd == null || options.selectedDate == null) {
            if (options.rangeEnd != null) {
                options.rangeStart = options.rangeEnd;
            } else if (options.selectedDate != null) {
                options.rangeStart = options.selectedDate;
            }
        } else if (options.rangeStart == null
                || options.rangeStart.getTimeInMillis() < options.rangeEnd.getTimeInMillis()
                || options.rangeStart.getTimeInMillis() > options.selectedDate.getTimeInMillis()) {
            options.rangeStart = options.rangeEnd;
        }
    }
    /**
     * Only initPicker calls this, so styling is applied once at creation, and later prop changes
     * touch only the range and the value.
     */
    private void applyWheelOptions(){
        WheelTime time = wheelTime;
        time.setLabels(options.labelMinutesText, options.labelSecondsText, options.labelYear, options.labelMonth, options.labelDay, options.labelHours);
        wheelTime.setTextXOffset(options.itemsVisibleCount, options.textSizeCenter, options.textSizeOut, options.startMonth, options.startDay, options.startHour);
        wheelTime.setItemsVisible(options.itemsDisplayCount);
        wheelTime.setAlphaGradient(options.isCenterLabelVisible);
        wheelTime.setCyclic(options.selectableTypes);
        wheelTime.setDividerColor(options.lineColor);
        wheelTime.setDividerType(options.dividerType);
        wheelTime.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheelTime.setTextColorOut(options.textColorOut);
        wheelTime.setTextColorCenter(options.bgColorCenter);
        wheelTime.isCenterLabel(options.isLunar);
        wheelTime.setEnabled(true);

    }
    private void initPicker(LinearLayout timepickerview) {
        wheelTime = new WheelTime(timepickerview, options.visibleTypes, options.textGravity, options.textSizeDefault);
        // 赋值回调监听
        if (options.timeSelectChangeListener != null) {
            // The callback is installed only when a change listener exists. TimePickerManager
            // always supplies one, so each wheel change reaches JavaScript.
            wheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
                @Override
                public void onTimeSelectChanged() {
                    try {
                        // The wheel text is parsed back to a Date for the listener. On a parse
                        // failure the trace is printed and no event is sent for that change.
                        Date date = WheelTime.dateFormat
                            .parse( wheelTime.getTime());
                        options.timeSelectChangeListener.onTimeSelectChanged( date);
                        getCurrentDate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        wheelTime.setLunarMode( options.isCenterLabel);
        // 时间范围 判断
       validateDateRange();
        // 同步至 当前时间
       syncCurrentDate();
        // 将 属性 设置 到 time View
       applyWheelOptions();
    }
    /**
     * Year limits apply only when both years are nonzero and in order. With one bound, a lower
     * bound before 1900 or an upper bound after 2100 throws; with both, a lower bound later than
     * the upper throws. Every path that does not throw ends in applyDateRange, and a throw leaves
     * the new bound already stored in options.
     */
    private void validateDateRange() {
        if (options.startYear != 0
                && options.endYear != 0
                && options.startYear <= options.endYear)
            applyItemLimits();
        // 如果设置了起始时间
        // 如果开始时间晚于结束时间则抛出异常
        if (options.rangeEnd == null || options.selectedDate == null) {
            if (options.rangeEnd != null) {
                if (options.rangeEnd.get(Calendar.YEAR) < 1900) throw new IllegalArgumentException("The startDate can not as early as 1900");
                applyDateRange();
            } else if (options.selectedDate != null) {
                if (options.selectedDate.get(Calendar.YEAR)
                        > 2100) throw new IllegalArgumentException("The endDate should not be later than 2100");
                applyDateRange();
            } else {
                // 没有设置起始时间
                applyDateRange();
            }
        } else if (options.rangeEnd.getTimeInMillis()
                > options.selectedDate.getTimeInMillis())
        throw new IllegalArgumentException("startDate can't be later than endDate");
        else applyDateRange();
    }
    private void applyDateRange() {
        // 分配 日期 上下限
        wheelTime.setRangDate(options.rangeEnd, options.selectedDate);
        // 校正 当前日期
       clampCurrentDate();
    }
    /**
     * 自定义 年份上下限
     */
    private void applyItemLimits(){
        wheelTime.setStartYear(options.startYear);
        wheelTime.setEndYear(options.endYear);
    }

    private void syncCurrentDate() {
        int year, month, day, hours, minute, seconds;
        Calendar calendar = Calendar.getInstance();
        // Without a shown value, the device clock at the time of the call is used. Calendar.MONTH
        // is zero-based and is passed to setPicker unchanged.
        if (options.rangeStart == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        } else {
            year = options.rangeStart.get(Calendar.YEAR);
            month = options.rangeStart.get(Calendar.MONTH);
            day = options.rangeStart.get(Calendar.DAY_OF_MONTH);
            hours = options.rangeStart.get(Calendar.HOUR_OF_DAY);
            minute = options.rangeStart.get(Calendar.MINUTE);
            seconds = options.rangeStart.get(Calendar.SECOND);
        }
        wheelTime.setPicker(year, month, day, hours, minute, seconds);
    }

    public static WheelTime getWheelTime(final DYRCTTimePickerView view) {
        return view.wheelTime;
    }
    public static RnTimePickerOptions getOptions(final DYRCTTimePickerView view) {
        return view.options;
    }
    // 获取 当前的 时间
    public void getCurrentDate() {
        // The payload carries the wheel's formatted text under the key date, not a timestamp, and
        // the event name must match the one TimePickerManager exports.
        WritableMap event = Arguments.createMap();
        event.putString("date", wheelTime.getTime());
        eventEmitter.receiveEvent(getId(), EVENT_DATE_CHANGED, event);
    }
    public void setDateRange(Calendar start, Calendar end){
        // start becomes the lower bound and end the upper bound; validation can throw after both
        // fields are written.
        options.rangeEnd = start;
        options.selectedDate = end;
        validateDateRange();
        syncCurrentDate();
    }
    /**
     * rn 方法 设置 最大日期
     * @param selectedDate 最大日期
     */
    public void setMaxDate(Calendar selectedDate){
        options.selectedDate = selectedDate;
        validateDateRange();
        syncCurrentDate();
    }
    /**
     * rn 方法 设置 最小日期
     *
     * @param minDate 最小日期
     */
    public void setMinDate(Calendar minDate) {
        options.rangeEnd = minDate;
        validateDateRange();
        syncCurrentDate();
    }

    public void setTime(Calendar date){
        // This skips validation and clamping, so a value outside the bounds goes straight to
        // setPicker.
        options.rangeStart = date;
        syncCurrentDate();
    }

}
