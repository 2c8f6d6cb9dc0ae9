/*
 * Holds a single app-wide ViewModelStore, created lazily on the first getViewModelStore call and
 * returned on every later call. A ViewModelProvider built on this owner therefore gives the same
 * ViewModel instance to every caller until the store is cleared.
 */
package com.evmeto.tribe.manager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy

/**
 * @功能 定位权限相关ViewModel的ViewModelStore持有者
 */
object LocationPermissionOwner : ViewModelStoreOwner {
    private val locationPermissionViewModelStore by lazy { ViewModelStore() }

    override fun getViewModelStore(): ViewModelStore {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 536, arrayOf<Class<*>?>(), ViewModelStore::class.java)
        if (result.isSupport) {
            return result.result as ViewModelStore
        }
        return this.locationPermissionViewModelStore
    }

    @JvmField
    var patchRedirect: PatchRedirect? = null


}
