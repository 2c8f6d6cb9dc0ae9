/*
 * Immutable latitude and longitude pair whose private constructor fields are exposed only through
 * the read-only latitude and longitude properties.
 */
package com.evmeto.tribe.lib.util

import com.evmeto.lib.huskar.base.PatchRedirect

data class Coordinate(private val lat: Double, private val lgt: Double) {
    val latitude: Double
        get() {
            return lat;
        }

    val longitude: Double
        get() {
            return lgt;
        }

    companion object {
        var patchRedirect : PatchRedirect? = null;
    }
}
