/*
 * Serializable id and name pair for one tag, both nullable.
 */
package com.dranorex.api.group.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class TagInfoBean : Serializable {
    var tagId: String? = null
    var tagName: String? = null
}
