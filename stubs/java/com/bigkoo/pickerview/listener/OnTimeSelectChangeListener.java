// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnTimeSelectChangeListener), written from the project's calls.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Told the new time whenever the picked time changes.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
