/*
 * A single app-wide ViewModelStore owner, so screens can share comment ViewModels. The store is
 * created lazily on first request.
 */
package com.evmeto.comment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

public object CommentStoreOwner : ViewModelStoreOwner {
    private val commentViewModelStoreDelegate = lazy { ViewModelStore() }

    override fun getViewModelStore(): ViewModelStore = commentViewModelStoreDelegate.value
}
