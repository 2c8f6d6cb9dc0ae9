/*
 * Header row model whose viewType is kept in a private field. It starts at 0, so by default it
 * maps to HeaderItem, whose itemType is 0.
 */
package cn.dalroro.university.lib.list.business

import cn.dalroro.university.lib.list.ListInfo

import com.evmeto.lib.huskar.base.PatchRedirect

class HeaderInfo: ListInfo() {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    private var headerViewType = 0;
    override var viewType: Int
        get() = headerViewType
        set(value) {
            headerViewType = value
        }
}
