/*
 * Router provider that updates user permissions from a loosely typed map; the context may be null.
 */
package com.dranorex.api.usercenter

import android.content.Context
import com.evmeto.lib.dyrouter.api.IDYProvider

/**
 * desc   : 用户组件权限控制
 */
interface IUserAuthorityProvider : IDYProvider {

    /**
     * Permission type codes numbered 1 to 4, one per action.
     */
    companion object {
        const val AUTHORITY_TYPE_1 = 1 // 更新头像
        const val AUTHORITY_TYPE_2 = 2 // 更新昵称
        const val AUTHORITY_TYPE_3 = 3 // 更新资料
        const val AUTHORITY_TYPE_4 = 4 // 塑形退款
    }

    /**
     * 更新权限
     */
    fun updateAuthority(context: Context?, data: Map<String, Any?>)

}
