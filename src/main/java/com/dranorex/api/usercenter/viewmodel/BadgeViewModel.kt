/*
 * A ViewModel holding one Boolean LiveData, which starts with no value set until something posts
 * or sets one.
 */
package com.dranorex.api.usercenter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evmeto.lib.huskar.base.PatchRedirect

class BadgeViewModel: ViewModel() {
    companion object{
        var patchRedirect: PatchRedirect? = null
    }
    val booleanLiveData = MutableLiveData<Boolean>()
}
