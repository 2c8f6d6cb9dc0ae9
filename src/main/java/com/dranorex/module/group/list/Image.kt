/*
 * Holds an image's original and load addresses, pixel size, and a size-grade type from the
 * companion constants.
 */
package com.dranorex.module.group.list

data class Image(val sourceUrl: String, //原始图片地址
                 val url: String,//加载图片地址
                 val type: Int,//0 原图，1 中图， 2 小图
                 val width: Int,
                 val height: Int) {

    companion object{
        const val TYPE_0 = 0
        const val TYPE_1 = 1
        const val TYPE_2 = 2
    }
}
