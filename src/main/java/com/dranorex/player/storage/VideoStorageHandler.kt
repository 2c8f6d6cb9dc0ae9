/*
 * Refreshes a cached video stream entry and reports its cache settings. It parses the stored JSON
 * value to get the mediaId and asks PlayerApi for that stream. It then passes a new entry with the
 * same key and tag, the re-serialized bean and the remaining validity to the callback, or null on
 * any error.
 */
package com.dranorex.player.storage

import com.alibaba.fastjson.JSON
import com.evmeto.lib.utils.DYAppUtils
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.dranorex.player.api.PlayerApi
import com.dranorex.player.bean.PlayerStreamBean
import com.dranorex.storage.DYStorageDataProtocol
import com.dranorex.storage.DYStorageHandlerProtocol

class VideoStorageHandler : DYStorageHandlerProtocol {
    override fun handleDataRefresh(protocol: DYStorageDataProtocol?, callback: DYStorageHandlerProtocol.Callback?) {
        // Only mediaId from the parsed old value is used; everything else in the new entry comes
        // from the fresh response.
        val storageBean: VideoStorageBean = JSON.parseObject(protocol?.value, VideoStorageBean::class.java)
        ServiceGenerator.createService(PlayerApi::class.java).queryContentStream(storageBean.mediaId, "1").subscribe(object : NewAPISubscriber<PlayerStreamBean>() {
            override fun onNext(t: PlayerStreamBean?) {
                val data = VideoStorageData()
                // A fresh bean is built from the response instead of updating the parsed one.
                val videoStorageBean = VideoStorageBean()
                videoStorageBean.mediaId = storageBean.mediaId
                videoStorageBean.cover = t?.firstFrame.toString()
                videoStorageBean.streamInfo = t!!
                videoStorageBean.expired = t.expire
                data.setKey(protocol?.key!!)
                data.setValue(JSON.toJSONString(videoStorageBean))
                data.setTag(protocol.tag)
                // remaining validity in seconds
                data.setExpire(videoStorageBean.streamInfo.expire.toLong() - System.currentTimeMillis() / 1000)
                // The expiry set above treats streamInfo.expire as epoch seconds: expire 5000 at
                // 4,400,000 ms gives 5000 - 4400 = 600.
                callback?.onResult(data)
            }

            override fun handleError(code: Int, message: String?, errorModel: ErrorModel?) {
                // Every failure reports null, so the caller gets no replacement entry.
                callback?.onResult(null)
            }
        })
    }

    override fun shouldDeleteOldCache(): Boolean {
        return false
    }

    override fun getTag(): String {
        return "VideoStream"
    }

    override fun getVersionCode(): Int {
        // The version code follows the installed app's version.
        return DYAppUtils.getVersionCode()
    }

    override fun getCapacity(): Int {
        return 100
    }
}
