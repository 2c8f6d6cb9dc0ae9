/*
 * Process-wide ViewModelStoreOwner whose single ViewModelStore is created lazily on first request,
 * so ViewModels obtained through this object are shared by every caller. Both getters ask
 * PatchProxy first and fall back to the lazy store only when it does not handle the call.
 */
package com.evmeto.sdk.user.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy

object LoginStoreOwner : ViewModelStoreOwner {

    var patchRedirect: PatchRedirect? = null

    /**
     * Kotlin lazy is synchronized by default, so concurrent first calls still get one store.
     */
    private val loginViewModelStoreLazy = lazy { ViewModelStore() }

    override fun getViewModelStore(): ViewModelStore {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 2184, arrayOf<Class<*>>(), ViewModelStore::class.java);
        return if (patchProxy.isSupport) {
            (patchProxy.result as ViewModelStore)
        } else
            getLoginViewModelStore2();
    }

    private fun getLoginViewModelStore2(): ViewModelStore {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 2183, arrayOf<Class<*>>(), ViewModelStore::class.java);
        return if (patchProxy.isSupport) {
            (patchProxy.result as ViewModelStore)
        } else
            loginViewModelStoreLazy.value;
    }
}
