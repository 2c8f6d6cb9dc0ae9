/*
 * Holds one String LiveData shared by every caller that gets this ViewModel from the same owner.
 */
package com.evmeto.tribe.module.publish.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 删除分区时传递事件的LiveData
 */
class DeleteCategoryLiveDataViewModel : ViewModel() {

    val deleteLiveData: MutableLiveData<String> = MutableLiveData()

}
