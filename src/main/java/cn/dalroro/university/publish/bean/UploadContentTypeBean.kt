/*
 * Serializable pair of an integer type, default 1, and a string value.
 */
package cn.dalroro.university.publish.bean

import java.io.Serializable

class UploadContentTypeBean : Serializable {
    var type = 1
    var value: String = ""
}
