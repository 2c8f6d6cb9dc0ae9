/*
 * Caches video stream info per media id as JSON in a DYStorage store, through a lazily created
 * singleton. get parses the stored JSON back into a VideoStorageBean, or passes null when nothing
 * is found. put skips beans that have no media id or no usable stream URL. Otherwise it writes the
 * JSON with a lifetime derived from the bean's expired field and starts a cover load through
 * DYImageLoader.
 */
package com.dranorex.player.storage

import android.graphics.Bitmap
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.evmeto.lib.base.DYEnvConfig
import com.evmeto.lib.image.DYImageLoader
import com.dranorex.storage.Cache
import com.dranorex.storage.DYStorage
import com.dranorex.storage.DYStorageDataProtocol

class VideoStorage private constructor() {

    companion object {
        /**
         * This is a thread-safe lazy singleton, and the private constructor keeps it the only
         * instance.
         */
        val instance: VideoStorage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VideoStorage() }
    }

    private var storage: DYStorage = DYStorage(VideoStorageHandler())

    /**
     * 获取缓存
     */
    fun get(mediaId: String, callback: VideoStorageCallback.OnGetCallback?) {
        storage.get(mediaId, object : Cache.OnGetCompletionListener {
            override fun onGetCompletion(protocol: DYStorageDataProtocol?) {
                if (protocol != null) {
                    // The value is the JSON string written by put, turned back into a bean.
                    val bean = JSON.parseObject(protocol.value, VideoStorageBean::class.java)
                    callback?.onGet(bean)
                } else {
                    callback?.onGet(null)
                }
            }
        })
    }

    /**
     * 是否含有指定id的video的缓存
     */
    fun containsMediaId(mediaId: String?): Boolean {
        return storage.contains(mediaId)
    }

    /**
     * 添加缓存
     */
    fun put(bean: VideoStorageBean, callback: VideoStorageCallback.OnPutCallback?) {
        // An empty media id cannot act as the cache key, so the bean is dropped but onPut is still
        // called.
        if (TextUtils.isEmpty(bean.mediaId)) {
            callback?.onPut()
            return
        }
        var isConfigDash = false
        val dash = bean.streamInfo.dashUrl
        // A DASH entry counts only when it has a non-empty url and at least one meta.
        if (dash != null && !TextUtils.isEmpty(dash.url) && dash.metas != null && !dash.metas!!.isEmpty()) {
            isConfigDash = true
        }

        var isConfigNormal = false
        val normal = bean.streamInfo.urls
        if (normal != null && !normal.isEmpty()) {
            isConfigNormal = true
        }

        // Nothing is stored when neither DASH nor plain URLs are present, yet onPut still fires.
        if (!isConfigDash && !isConfigNormal) {
            callback?.onPut()
            return
        }

        /*
         * 依赖缓存的key
         */
        val data = VideoStorageData()
        data.key = bean.mediaId
        val value = JSON.toJSONString(bean)
        data.value = value
        data.tag = "VideoStream"
        // Remaining lifetime in seconds: for example, expired "1000600" at a current time of
        // 1000000 s gives 600. A past expiry gives a negative value, and non-numeric text makes
        // toLong throw NumberFormatException.
        val time = bean.expired.toLong() - System.currentTimeMillis() / 1000
        data.expire = time
        storage.put(data, object : Cache.OnPutCompletionListener {
            override fun onPutCompletion() {
                callback?.onPut()
            }
        })

        /*
         * 缓存封面
         */

        DYImageLoader.getInstance().loadBitmap(DYEnvConfig.application, bean.cover, object : DYImageLoader.OnBitmapListener {
            override fun complete() {

            }

            override fun onBitmap(bitmap: Bitmap?) {

            }

            override fun error() {

            }
        })


    }
}
