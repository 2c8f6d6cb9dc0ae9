/*
 * Process-wide ViewModelStoreOwner whose single ViewModelStore is created on the first
 * getViewModelStore call and then reused by every caller.
 */
package cn.dalroro.university.lib.launch.lifecycle

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

object LifecycleStoreOwner : ViewModelStoreOwner {
    // Java callers read the object as LifecycleStoreOwner.instance.
    @JvmField
    val instance = this

    private val lifecycleViewModelStoreLazy = lazy { ViewModelStore() }

    override fun getViewModelStore() = lifecycleViewModelStoreLazy.value

}
