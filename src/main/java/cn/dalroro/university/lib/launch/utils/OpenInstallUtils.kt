/*
 * Holds two shared mutable slots: a PatchRedirect and an install data string.
 */
package cn.dalroro.university.lib.launch.utils

import com.evmeto.lib.huskar.base.PatchRedirect

object OpenInstallUtils {
    var patchRedirect: PatchRedirect? = null
    var installData: String? = null
}
