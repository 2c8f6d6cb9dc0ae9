/*
 * Avatars in upperList, plus num and status strings.
 */
package com.dranorex.api.group.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

@Keep
class UpDownInfoBean : Serializable {
    var upperList: List<Avatar>? = null
    var num: String? = null

    /**
     * fastjson reads and writes this field under the JSON key isUpDown.
     */
    @JSONField(name = "isUpDown")
    var upDownStatus: String? = null
}
