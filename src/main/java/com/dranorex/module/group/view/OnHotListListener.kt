/*
 * Callbacks HotListView fires when its rank list loads and when tapped.
 */
package com.dranorex.module.group.view

interface OnHotListListener {
    fun onLoaded()
    fun onItemSelected(index: String?, contentId: String?)
}
