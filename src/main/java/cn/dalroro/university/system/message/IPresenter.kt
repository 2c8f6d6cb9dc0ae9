/*
 * Presenter contract for the system message list, offering a full refresh and the next page.
 */
package cn.dalroro.university.system.message

import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.module.base.mvp.MvpPresenter

interface IPresenter : MvpPresenter<IView> {
    public companion object {
        @JvmField
        val patchRedirect: PatchRedirect? = null
    }

    abstract fun loadMore()

    abstract fun refresh()
}
