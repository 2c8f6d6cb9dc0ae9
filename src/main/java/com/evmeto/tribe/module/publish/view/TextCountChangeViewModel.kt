/*
 * Holds an Int count in LiveData, so views that share this ViewModel can observe its changes.
 */
package com.evmeto.tribe.module.publish.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TextCountChangeViewModel : ViewModel() {

    val countLiveData: MutableLiveData<Int> = MutableLiveData()

}
