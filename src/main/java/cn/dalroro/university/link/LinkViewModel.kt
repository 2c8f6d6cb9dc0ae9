/*
 * Publish-page model item of type LINK that carries the mutable link list LinkView shows.
 */
package cn.dalroro.university.link

import com.evmeto.tribe.module.publish.model.Type
import com.evmeto.tribe.module.publish.model.view.BaseViewModel

class LinkViewModel(links: ArrayList<LinkBean>) : BaseViewModel {
    var links: ArrayList<LinkBean> = links

    override fun getType(): Type {
        return Type.LINK
    }
}
