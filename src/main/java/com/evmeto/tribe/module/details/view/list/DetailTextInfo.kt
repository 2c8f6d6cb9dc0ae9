package com.evmeto.tribe.module.details.view.list

import cn.dalroro.university.lib.list.ListInfo

/**
 * @Description 动态内容文字
 */
class DetailTextInfo : ListInfo() {
    /**
     * The default 2 matches DetailTextItem.getItemType().
     */
    private var viewType = 2
    /**
     * Kept as a CharSequence so spans reach the text view.
     */
    private var text: CharSequence? = null
    override fun setViewType(v: Int) {
        viewType = v
    }

    override fun getViewType(): Int {
        return viewType
    }

    fun getText(): CharSequence? {
        return text
    }

    fun setText(text: CharSequence?) {
        this.text = text
    }
}
