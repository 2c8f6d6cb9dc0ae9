/*
 * Requests a device location through LocationRequestFactory and remembers the last successful fix
 * in companion state. getLocation creates a request and attaches a listener that forwards success
 * or failure to the caller's Callback and then removes itself. On success it also stores the fix,
 * so getCurrentLocation can return it later. currentLocation is shared by all callers and changes
 * only through setLocation.
 */
package com.evmeto.tribe.lib.util

import android.content.Context
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.location.core.Location
import com.evmeto.lib.location.core.LocationListener
import com.evmeto.lib.location.core.LocationRequestFactory

class LocationUtils {
    /**
     * 定位工具类
     */
    companion object {
        var patchRedirect: PatchRedirect? = null;
        /**
         * Null until the first successful fix or an explicit setLocation call; a failed request
         * leaves the previous value in place.
         */
        private var currentLocation: Location? = null

        fun getCurrentLocation(): Location? {
            val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 566, arrayOf<Class<*>>(), Location::class.java);
            return if (patchProxy.isSupport) {
                (patchProxy.result as Location?);
            } else
                currentLocation;
        }

        fun setLocation(location: Location?) {
            if (PatchProxy.proxy(arrayOf<Any?>(location), this, patchRedirect, false, 567, arrayOf<Class<*>>(Location::class.java), Void.TYPE).isSupport) {
                return;
            }
            currentLocation = location
        }

        /**
         * Same as getLocation.
         */
        fun requestLocation(context: Context, callback: Callback) {
            getLocation(context, callback)
        }

        fun getLocation(context: Context, callback: Callback) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, callback), this, patchRedirect, false, 568, arrayOf<Class<*>>(Context::class.java, Callback::class.java), Void.TYPE).isSupport) {
                return;
            } else
                with(LocationRequestFactory().createRequest(context, 4)) {
                    requestLocation(object : LocationListener {
                        override fun onLocateFail(errorCode: Int, msg: String) {
                            if (PatchProxy.proxy(arrayOf<Any?>(errorCode, msg), this, patchRedirect, false, 563, arrayOf<Class<*>>(Integer.TYPE, String::class.java), Void.TYPE).isSupport) {
                                return;
                            } else {
                                callback.onFailure(errorCode, msg)
                                // The listener is removed right after reporting, in both the
                                // failure path and the success path.
                                removeListener(this)
                            }
                        }

                        override fun onLocateSuccess(location: Location) {
                            if (PatchProxy.proxy(arrayOf<Any?>(location), this, patchRedirect, false, 562, arrayOf<Class<*>>(Location::class.java), Void.TYPE).isSupport) {
                                return;
                            } else {
                                // The fix is stored before the callback runs, so
                                // getCurrentLocation called inside onSuccess already returns it.
                                setLocation(location);
                                callback.onSuccess(location);
                                removeListener(this);
                            }
                        }
                    })
                };
        }
    }

}
