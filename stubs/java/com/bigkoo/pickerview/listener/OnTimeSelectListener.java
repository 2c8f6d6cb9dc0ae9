// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnTimeSelectListener), written from the
// project's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the picked time when the picker is confirmed, with the view that confirmed it.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
