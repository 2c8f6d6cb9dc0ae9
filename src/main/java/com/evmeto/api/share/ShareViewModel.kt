package com.evmeto.api.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ShareViewModel : ViewModel() {
    /**
     * Starts with no value, so observers receive nothing until one is set.
     */
    val shareDetail = MutableLiveData<ShareDetailData>()

    /**
     * Function form of shareDetail for Kotlin callers.
     */
    @JvmName("shareDetailLiveData")
    fun getShareDetail(): MutableLiveData<ShareDetailData> = shareDetail
}
