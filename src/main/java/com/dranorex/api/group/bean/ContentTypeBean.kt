/*
 * Holds a mixType and a value, both non-null and defaulting to empty strings.
 */
package com.dranorex.api.group.bean

import java.io.Serializable

class ContentTypeBean : Serializable {
    companion object {
        const val TYPE_TEXT = "1"
        const val TYPE_IMAGE = "2"
        const val TYPE_VIDEO = "3"
    }

    var mixType: String = ""

    var value: String = ""
}
