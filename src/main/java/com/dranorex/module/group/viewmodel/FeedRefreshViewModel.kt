/*
 * Holds one lazily created LiveData of String that callers post to and observe.
 */
package com.dranorex.module.group.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FeedRefreshViewModel : ViewModel() {

    val refresh: MutableLiveData<String> by lazy { MutableLiveData<String>() }

}
