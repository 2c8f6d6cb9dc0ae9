/*
 * Result interface for a location request: onSuccess receives the fix, and onFailure receives an
 * error code and message.
 */
package com.evmeto.tribe.lib.util

import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.location.core.Location

interface Callback {
    /**
     *
     * @param location 定位结果
     */
    fun onSuccess(location: Location)

    fun onFailure(errorCode: Int, msg: String)

    companion object {
        var patchRedirect: PatchRedirect? = null
    }
}
