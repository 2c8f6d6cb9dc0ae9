/*
 * Base row model whose viewType selects the ListItem that builds its holder; it defaults to 0.
 */
package cn.dalroro.university.lib.list

import com.evmeto.lib.huskar.base.PatchRedirect

open class ListInfo {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    open var viewType: Int = 0
}
