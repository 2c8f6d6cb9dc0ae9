/*
 * Describes one image in a publish flow: its thumbnail and original URLs, local and remote paths,
 * dimensions, and selection and upload flags. viewType defaults to 3, and the class is open to
 * subclasses.
 */
package cn.dalroro.usercenter.homepage.list

import cn.dalroro.university.lib.list.ListInfo

open class PublishImageInfo : ListInfo() {
    /**
     *  视图类型
     */
    private var itemType = DEFAULT_ITEM_TYPE

    override var viewType: Int get() = itemType

    set(viewType) {
        itemType = viewType
    }

    companion object {
        const val DEFAULT_ITEM_TYPE = 3
    }

    var thumbUrl: String? = null

    var originUrl: String? = null

    var localPath: String? = null
    var remotePath: String? = null

    var isSelected = false

    var width = 0

    var height = 0

    var isUploaded = false
}
