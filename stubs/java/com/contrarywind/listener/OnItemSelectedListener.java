// Stand-in for Android-PickerView wheelview (com.contrarywind.listener.OnItemSelectedListener), written from the
// project's calls.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
