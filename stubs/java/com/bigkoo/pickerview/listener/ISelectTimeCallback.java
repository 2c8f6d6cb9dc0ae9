// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.ISelectTimeCallback), written from the project's calls.
package com.bigkoo.pickerview.listener;

/**
 * Told whenever the picked time changes.
 */
public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
