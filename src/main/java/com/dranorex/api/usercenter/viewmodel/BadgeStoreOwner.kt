/*
 * A process-wide ViewModelStoreOwner singleton, so view models taken from its store are shared by
 * every caller rather than tied to one screen.
 */
package com.dranorex.api.usercenter.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.evmeto.lib.huskar.base.PatchRedirect

object BadgeStoreOwner : ViewModelStoreOwner {

    var patchRedirect: PatchRedirect? = null

    override fun getViewModelStore(): ViewModelStore {
                return badgeViewModelStore
            }

    /**
     * Built on first access, then reused for every later call.
     */
    private val badgeViewModelStore: ViewModelStore by lazy {
        ViewModelStore()
    }
}
