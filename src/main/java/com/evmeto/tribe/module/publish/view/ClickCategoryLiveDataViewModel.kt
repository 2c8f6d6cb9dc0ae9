/*
 * Shares one Int LiveData among all callers that get this ViewModel from the same owner.
 */
package com.evmeto.tribe.module.publish.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 点击分区时传递被选中的位置,取消选中时为-1
 */
class ClickCategoryLiveDataViewModel : ViewModel() {

    val clickLiveData: MutableLiveData<Int> = MutableLiveData()

}
