/*
 * Reads two size values, a third value and the file type out of an image URL whose name ends in an
 * underscore, three x-separated values and an extension.
 */
package com.evmeto.tribe.lib.util

import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.huskar.core.PatchProxyResult
import com.orhanobut.logger.MasterLog

class ImageUtils {
    /**
     * 根据图片URL地址，解析图片的长宽高以及类型
     *
     * @param url 图片URL地址
     * @return List[width, height, percentage, type]
     */
    companion object {
        var patchRedirect: PatchRedirect? = null;
        /**
         * For example, "a_300x200x150.png" gives ["300", "200", "150", "png"]: the text between
         * the last underscore and the last dot is split on x, and the type is whatever follows the
         * last dot.
         */
        fun parseImageSize(url: String): List<String>? {
            val patchProxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(url), this, patchRedirect, false, 461, arrayOf<Class<*>>(String::class.java), List::class.java);
            return if (patchProxy.isSupport) {
                patchProxy.result as List<String>?;
            } else
                try {
                    val typeIndex = url.lastIndexOf(".")
                    val tempIndex = url.lastIndexOf("_")
                    val type = url.substring(typeIndex + 1)
                    //截取长宽高部分
                    val temp = url.substring(tempIndex + 1, typeIndex)
                    //按x字符分割
                    val widthHeightPercentage = temp.split("x")
                    //提取result
                    val result = ArrayList<String>()
                    // Fewer than three parts, a URL with no dot, or a last underscore after the
                    // last dot all throw; the catch below turns that into null, and parts past the
                    // third are ignored.
                    result.add(widthHeightPercentage[0])
                    result.add(widthHeightPercentage[1])
                    result.add(widthHeightPercentage[2])
                    result.add(type)
                    return result
                } catch (exception: Exception) {
                    MasterLog.e(exception)
                    return null;
                }
        }
    }
}
