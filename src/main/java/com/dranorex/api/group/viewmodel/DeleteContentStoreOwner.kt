/*
 * Singleton ViewModelStoreOwner whose one store is created lazily on first request and shared by
 * every ViewModelProvider built on it.
 */
package com.dranorex.api.group.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

object DeleteContentStoreOwner : ViewModelStoreOwner {


    override fun getViewModelStore(): ViewModelStore {
        return deleteContentViewModelStore
    }


    private val deleteContentViewModelStore : ViewModelStore by lazy { ViewModelStore() }

}
