/*
 * Lets a ViewModelProvider build the category-change ViewModel with a preset id, name and
 * position.
 */
package com.evmeto.tribe.module.publish.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 创建携带分区信息的ChangeCategoryLiveDataViewModel
 */
class ChangeCategoryFactory(id: String = "", name: String = "",
                            position: Int = -1) : ViewModelProvider.Factory {

    var categoryId: String = ""

    var categoryName: String = ""

    var position: Int = -1

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so only ChangeCategoryLiveDataViewModel should be requested
        // through this factory.
        return ChangeCategoryLiveDataViewModel(categoryId, categoryName, position) as T
    }

    /**
     * The fields stay writable, so values set after construction but before create are the ones
     * used.
     */
    init {
        this.categoryId = id
        this.categoryName = name
        this.position = position
    }
}
