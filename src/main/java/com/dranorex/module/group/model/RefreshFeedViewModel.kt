/*
 * Exposes an observable integer refresh state held in a ViewModel.
 */
package com.dranorex.module.group.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RefreshFeedViewModel : ViewModel() {

    val refreshState = MutableLiveData<Int>()
}
