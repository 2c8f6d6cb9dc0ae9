/*
 * Exposes a LiveData of Void, which carries only a signal that something happened and never a
 * value.
 */
package com.dranorex.api.usercenter.homepage

import androidx.lifecycle.MutableLiveData
import com.evmeto.lib.huskar.base.PatchRedirect

class HomePageViewModel {
    companion object{
        var patchRedirect: PatchRedirect? = null
    }
    val voidLiveData = MutableLiveData<Void>()
}
