/*
 * A list entry carrying a CharSequence to display. Its viewType starts at 2, the same value
 * DetailTextItem reports as its itemType.
 */
package com.evmeto.tribe.module.details.view.list

import cn.dalroro.university.lib.list.ListInfo

/**
 * @Description 动态内容文字
 */
class DetailTextInfo : ListInfo() {
    private var type = 2
    private var text: CharSequence? = null
    override var viewType: Int
        get() {
        return type
    }
        set(v) {
        type = v
    }



    fun getText(): CharSequence? {
        return text
    }

    fun setText(text: CharSequence?) {
        this.text = text
    }
}
