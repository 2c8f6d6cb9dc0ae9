/*
 * Singleton ViewModelStoreOwner with one lazily created store, so ViewModels obtained through it
 * outlive any single screen.
 */
package com.evmeto.tribe.module.usercenter.model

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

object MoreItemOwner : ViewModelStoreOwner {

    private val modelStoreOwner by lazy { ViewModelStore() }

    override fun getViewModelStore(): ViewModelStore {
        return modelStoreOwner
    }

}
