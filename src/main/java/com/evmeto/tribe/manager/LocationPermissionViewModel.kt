/*
 * Carries location permission state as LiveData; it holds no value until a caller sets one.
 */
package com.evmeto.tribe.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evmeto.lib.huskar.base.PatchRedirect

/**
 * 定位权限状态
 */
class LocationPermissionViewModel : ViewModel() {
    val permissionGranted = MutableLiveData<Boolean>()

    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null

    }
}
