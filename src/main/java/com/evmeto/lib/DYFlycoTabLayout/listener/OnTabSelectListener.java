/*
 * Callback pair for tab taps: a newly selected tab, or the current tab tapped again.
 */
package com.evmeto.lib.DYFlycoTabLayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
