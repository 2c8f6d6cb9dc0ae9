/*
 * Serializable wrapper for one location page; the presenter skips a null list.
 */
package cn.dalroro.university.publish.bean

import java.io.Serializable

class ListLocationBean : Serializable {
    var locations: List<LocationBean>? = null
}
