/*
 * Two-line row model that adds subAddress and overrides viewType with its own field, defaulting to
 * TWO_LINE.
 */
package cn.dalroro.university.publish.location

class TwoLineListInfo : OneLineListInfo() {

    private var listType2: Int = LocationType.TWO_LINE

    var subAddress: String? = null

    override var viewType: Int
        get() = listType2
        set(value) {
            listType2 = value
        }
}
