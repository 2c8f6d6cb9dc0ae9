/*
 * ViewModel that carries login state changes as Int values in loginStatus, with EVENT_LOGIN and
 * EVENT_LOGOUT as the named codes.
 */
package com.evmeto.sdk.user.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evmeto.lib.huskar.base.PatchRedirect

class LoginEvent : ViewModel() {

    companion object {
        var patchRedirect: PatchRedirect? = null
        const val EVENT_LOGIN = 0
        const val EVENT_LOGOUT = 1
    }

    val loginStatus = MutableLiveData<Int>()

}
