// Stand-in for Android-PickerView wheelview (com.contrarywind.adapter.WheelAdapter), written from the project's
// calls: the items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
