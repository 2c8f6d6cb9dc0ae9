/*
 * Reads and writes a single pkg string in the DYKV store named kv_map_gt_keeplive, under the key
 * kv_key_gt_keeplive_pkg. PushKeepLiveActivity writes it on creation, and getPkg returns the last
 * value written.
 */
package cn.dalroro.module.push

import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.utils.DYKV

class PushKeepLiveManager {

    companion object {

        var patchRedirect: PatchRedirect? = null

        private const val kv_map_gt_keeplive = "kv_map_gt_keeplive"
        private const val kv_key_gt_keeplive_pkg = "kv_key_gt_keeplive_pkg"

        /**
         * 用于个推保活服务
         */
        fun getPkg(): String {
            return DYKV.getByName(kv_map_gt_keeplive).getString(kv_key_gt_keeplive_pkg)
        }

        fun setPkg(pkg: String) {
            DYKV.getByName(kv_map_gt_keeplive).putString(kv_key_gt_keeplive_pkg, pkg)
        }
    }

}
