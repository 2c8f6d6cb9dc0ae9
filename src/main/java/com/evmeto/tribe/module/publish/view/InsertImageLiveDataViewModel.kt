/*
 * Exposes one Intent LiveData that every component getting this ViewModel from the same owner
 * sees.
 */
package com.evmeto.tribe.module.publish.view

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 用于在添加图片时传递Intent的LiveData
 */
class InsertImageLiveDataViewModel : ViewModel() {

    val imageData: MutableLiveData<Intent> = MutableLiveData()

    /**
     * The same live data as imageData.
     */
    fun getImageLiveData(): MutableLiveData<Intent> = imageData

}
