/*
 * Title, cover and an ordered list of ContentTypeBean pieces.
 */
package com.dranorex.api.group.bean

import java.io.Serializable

class MixInfoBean : Serializable {
    var title: String? = null
    var cover: String? = null
    var content: List<ContentTypeBean>? = null
}
