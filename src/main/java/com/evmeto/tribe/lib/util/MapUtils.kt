package com.evmeto.tribe.lib.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.huskar.core.PatchProxyResult
import com.evmeto.lib.utils.ToastUtils

/**
 * 地图工具
 */
class MapUtils {

    companion object {
        var patchRedirect: PatchRedirect? = null
        const val TYPE_BAIDU = 1
        const val TYPE_AMAP = 2
        fun openMapApp(context: Context?, targetBDLat: String, targetBDLng: String, address: String?, type: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, targetBDLat, targetBDLng, address, type), this, patchRedirect, false, 546, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, String::class.java, Integer.TYPE), Void.TYPE).isSupport) {
                return
            }
            // With a null context the intent is built but nothing starts and no toast appears,
            // because only ActivityNotFoundException is caught.
            if (type == TYPE_BAIDU) {
                try {
                    val uri = java.lang.String.format("baidumap://map/direction?destination=%s,%s&coord_type=wgs84&src=andr.tribe.university",
                            targetBDLat, targetBDLng)
                    val intent = Intent()
                    intent.data = Uri.parse(uri)
                    context?.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    ToastUtils.showTextToast("请安装百度地图")
                }
            } else {
                if (type == TYPE_AMAP)
                    try {
                        val targetGCJCoordinate: Coordinate = bd09ToGcj02(targetBDLat, targetBDLng)
                        // The converted doubles are formatted with %s, so they appear in their
                        // full Double.toString form.
                        val url = java.lang.String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=%s&d&dev=0&t=0",
                                targetGCJCoordinate.latitude, targetGCJCoordinate.longitude, address)
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.data = uri
                        intent.setPackage("com.autonavi.minimap")
                        context?.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        ToastUtils.showTextToast("请安装高德地图")
                    }
            }
        }

        /**
         * 百度坐标系 (BD-09) 与 国测局坐标(火星坐标) 之间的转换
         */
        fun bd09ToGcj02(lat: String, lgt: String): Coordinate {
            val patchProxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(lat, lgt), this, patchRedirect, false, 547, arrayOf<Class<*>>(String::class.java, String::class.java), Coordinate::class.java);
            return if (patchProxy.isSupport) {
                (patchProxy.result as Coordinate);
            } else {
                // Shifts the point by fixed offsets, converts it to a radius z and angle theta,
                // adjusts both with small sine and cosine terms, then converts back. For example,
                // lat "0.006" and lgt "0.0065" give x = y = 0 and z = 0, so both outputs are zero.
                val referenceLatitudeAndLongitude: Double = lat.toDouble()
                val referenceLongitudeAndLongitude: Double = lgt.toDouble()
                val x = referenceLongitudeAndLongitude - 0.0065
                val y = referenceLatitudeAndLongitude - 0.006
                val z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988)
                val theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988)
                val gcj02_lgt = z * Math.cos(theta)
                val gcj_02_lat = z * Math.sin(theta)
                return Coordinate(gcj_02_lat, gcj02_lgt);
            }

        }
    }
}
