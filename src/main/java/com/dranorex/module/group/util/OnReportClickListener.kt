/*
 * Callback receiving a string code for the chosen report-menu action.
 */
package com.dranorex.module.group.util

interface OnReportClickListener {
    fun onReport(type: String)
}
