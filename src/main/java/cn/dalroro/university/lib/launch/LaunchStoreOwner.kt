/*
 * Process-wide ViewModelStoreOwner, letting LaunchConfig and others share the same
 * LaunchEventModel without an Activity or Fragment.
 */
package cn.dalroro.university.lib.launch

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Desc: 全局启动页ViewModelStoreOwner
 */
object LaunchStoreOwner : ViewModelStoreOwner {
    // Java callers read the object as LaunchStoreOwner.instance.
    @JvmField
    val instance = this

    /**
     * Created lazily on first access and never cleared, so ViewModels stored here last for the
     * whole process.
     */
    private val launchViewModelStore by lazy {
        ViewModelStore()
    }

    override fun getViewModelStore(): ViewModelStore {
        return launchViewModelStore
    }

}
