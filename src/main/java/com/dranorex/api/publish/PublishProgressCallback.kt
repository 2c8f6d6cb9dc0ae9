package com.dranorex.api.publish

import com.evmeto.tribe.module.publish.model.PublishInfo
import com.evmeto.tribe.module.publish.model.PublishProgressInfo

/**
 * @desc       : 发布进度回调接口
 */
interface PublishProgressCallback {
    // 发布开始
    fun onPublishStart(publishInfo: PublishInfo)

    // 发布结束
    fun onPublishEnd(publishInfo: PublishInfo)

    // 发布进度更新
    fun  onProgressUpdate(progressInfo: PublishProgressInfo)
}
