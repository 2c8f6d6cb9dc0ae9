/*
 * Holds an integer click value as LiveData that observers of this ViewModel receive.
 */
package com.evmeto.tribe.module.usercenter.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MoreItemClickModel : ViewModel() {

    val itemClick = MutableLiveData<Int>()

}
