/*
 * Process-wide ViewModelStoreOwner backed by one lazily created ViewModelStore, so view models
 * fetched through it are shared by all callers.
 */
package com.dranorex.module.group.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

object UniversityRefreshStoreOwner : ViewModelStoreOwner {
    override fun getViewModelStore(): ViewModelStore = UniversityViewModelStore

    private val UniversityViewModelStore: ViewModelStore by lazy { ViewModelStore() }

}
