// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.CustomListener), written from the project's calls.
package com.bigkoo.pickerview.listener;

/**
 * Builds a custom picker layout; the project sets none.
 */
public interface CustomListener {

}
