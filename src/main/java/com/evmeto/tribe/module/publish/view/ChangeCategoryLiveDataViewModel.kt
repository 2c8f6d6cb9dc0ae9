/*
 * Holds a category id, name and position alongside a LiveData typed as this class.
 */
package com.evmeto.tribe.module.publish.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 切换分区时传递分区信息的LiveData
 */
class ChangeCategoryLiveDataViewModel(id: String = "", name: String = "",
                                      position: Int = -1) : ViewModel() {

    /**
     * Posting a ViewModel instance hands observers its id, name and position together.
     */
    val changeLiveData: MutableLiveData<ChangeCategoryLiveDataViewModel> = MutableLiveData()

    var categoryId: String = ""
    var categoryName: String = ""

    var position: Int = -1

    init {
        this.categoryId = id
        this.categoryName = name
        this.position = position
    }
}
