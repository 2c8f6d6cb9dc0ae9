/*
 * Marker interface with no members beyond a shared PatchRedirect slot.
 */
package cn.dalroro.university.lib.list.business

import com.evmeto.lib.huskar.base.PatchRedirect

interface ImageTag {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }
}
