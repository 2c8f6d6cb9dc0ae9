/*
 * Serializable topic with an id, a name and a cover, mapped from the snake_case JSON keys
 * topic_id, topic_name and cover_url rather than from the property names.
 */
package com.evmeto.tribe.module.details.api

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

@Keep
class TopicInfoBean : Serializable {
    @JSONField(name = "topic_id")
    var id: String? = null

    @JSONField(name = "topic_name")
    var name: String? = null

    @JSONField(name = "cover_url")
    var cover: String? = null
}
