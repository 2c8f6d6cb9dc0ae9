/*
 * Exposes the picker to JavaScript as the component DYRCTDatePicker and turns its props into calls
 * on DYRCTTimePickerView. Each created view gets its own options object. The date, minDate,
 * maxDate and dateRange props update the value and bounds, while getDate only triggers an
 * onDateChanged event. That event is exported as a direct event, so JavaScript receives it under
 * the same name.
 */
package com.talvevan;

import android.view.View;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talvevan.params.RnTimePickerOptions;
import com.talvevan.utils.RnDatePickerUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.annotation.Nonnull;

@ReactModule(name = TimePickerManager.REACT_CLASS)
public class TimePickerManager extends ViewGroupManager<DYRCTTimePickerView> {
    public static PatchRedirect patchRedirect;
    public static final String REACT_CLASS = "DYRCTDatePicker";
    public static final String PROP_SET_CURRENT_DATE = "date";
    public static final String PROP_GET_CURRENT_DATE = "getDate";
    public static final String PROP_DATE_RANGE = "dateRange";
    public static final String PROP_DATE_RANGE_MIN = "minDate";
    public static final String PROP_DATE_RANGE_MAX = "maxDate";

    @Nonnull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * rn 方法 初始化 对象 实例
     * @param reactContext the react context that Java view modules have access to
     * @return 视图 实例 对象
     */
    @Nonnull
    @Override
    public DYRCTTimePickerView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        RnTimePickerOptions options = new RnTimePickerOptions();
        // This listener does nothing itself but must be non-null, because the view installs its
        // wheel callback, and with it every onDateChanged on scroll, only when it is set.
        options.timeSelectChangeListener = new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        };
        options.timeSelectListener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {}
        };
        return new DYRCTTimePickerView(reactContext, options);
    }

    /**
     * rn 方法 设置 当前日期
     * @param view  当前视图
     * @param dateString 日期
     */
    @ReactProp(name = PROP_SET_CURRENT_DATE)
    public void setCurrentDate(DYRCTTimePickerView view, String dateString) {
        // The string is parsed by RnDatePickerUtils and set as the shown value without any range
        // check.
        Calendar calendar = RnDatePickerUtils.parseCalendar(dateString);
        view.setTime( calendar);
    }

    /**
     * rn 方法 获取 设置的 日期
     * @param reactNativeInstance 当前视图
     */
    @ReactProp(name = PROP_GET_CURRENT_DATE)
    public void getCurrentDate(DYRCTTimePickerView reactNativeInstance, ReadableMap props) {
        // The prop value is ignored; each time React sets this prop, the view emits its current
        // text as an onDateChanged event.
        reactNativeInstance.getCurrentDate();
    }

    /**
     * rn 方法 获取 设置 日期范围
     * @param view  当前视图
     * @param dateRange 日期范围
     */
    @ReactProp(name = PROP_DATE_RANGE)
    public void setDateRange(DYRCTTimePickerView view, ReadableMap dateRange) {
        if (dateRange == null) {
            return;
        }
        ReadableMap startDate = dateRange.getMap("startDate");
        ReadableMap endDate = dateRange.getMap("endDate");
        // An absent startDate or endDate leaves that bound at the current moment. Calendar.set
        // keeps the current time of day, and month is zero-based, so month 0 with day 15 means the
        // 15th of January.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        if (startDate != null) {
            start.set(
                startDate.getInt("year"),
                startDate.getInt("month"),
                startDate.getInt("day")
            );
        }
        if (endDate != null) {
            end.set(
                endDate.getInt("year"),
                endDate.getInt("month"),
                endDate.getInt("day")
            );
        }
        // Both bounds are always non-null here, so the view's only check is that start is not
        // after end. A violation throws IllegalArgumentException out of this prop setter.
        view.setDateRange( start, end);
    }

    /**
     * rn 方法 设置 最大日期
     * @param view  当前视图
     * @param maxDate 最大日期
     */
    @ReactProp(name = PROP_DATE_RANGE_MAX)
    public void setMaxDate(DYRCTTimePickerView view, String maxDate) {
        view.setMaxDate( RnDatePickerUtils.parseCalendar(maxDate));
    }
    /**
     * rn 方法 设置 最小日期
     * @param view  当前视图
     * @param minDate 最小日期
     */
    @ReactProp(name = PROP_DATE_RANGE_MIN)
    public void setMinDate(DYRCTTimePickerView view, String minDate) {
        view.setMinDate( RnDatePickerUtils.parseCalendar(minDate));
    }
    /**
     * 注册 onDateChanged 事件
     */
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the event name to its registration name, so a JS onDateChanged prop receives what
        // the view sends through receiveEvent.
        return MapBuilder.of(
            DYRCTTimePickerView.EVENT_DATE_CHANGED,
            MapBuilder.of("registrationName", DYRCTTimePickerView.EVENT_DATE_CHANGED)
        );
    }
}
