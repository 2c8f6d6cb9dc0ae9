/*
 * Nests two single-method callback interfaces, one for essence changes and one for top changes,
 * inside an otherwise empty interface.
 */
package com.evmeto.tribe.module.details.view.groupmanager

interface OnContentChangeListener {


    /**
     * 加精/取消加精后的回调
     */
    interface OnEssenceListener {
        fun onEssenceChanged()
    }

    /**
     * 置顶/取消置顶后的回调
     */
    interface OnTopChangeListener {
        fun onTopChanged()
    }
}
