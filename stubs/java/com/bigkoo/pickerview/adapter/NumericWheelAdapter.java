// Stand-in for Android-PickerView (com.bigkoo.pickerview.adapter.NumericWheelAdapter), written from the project's
// calls: the whole numbers from min to max.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter<Object> {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return 0;
    }

    /**
     * -1 for anything that is not a number in the range.
     */
    @Override
    public int indexOf(Object o) {
        try {
            int value = o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
            return value >= minValue && value <= maxValue ? value - minValue : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
