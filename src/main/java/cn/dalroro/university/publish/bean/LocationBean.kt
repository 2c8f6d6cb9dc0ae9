/*
 * One returned place; the presenter picks the row layout by whether address is empty.
 */
package cn.dalroro.university.publish.bean

import java.io.Serializable

class LocationBean : Serializable {
    var name: String? = null
    var address: String? = null
    var location: String? = null
}
