/*
 * One link entry, holding the target content id and its displayed title.
 */
package com.evmeto.tribe.module.details.api

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

@Keep
class LinkInfoBean : Serializable {
    @JSONField(name = "contentId")
    var contentId: String? = null

    /**
     * The title is read from JSON key linkInfo.
     */
    @JSONField(name = "linkInfo")
    var contentTitle: String? = null
}
