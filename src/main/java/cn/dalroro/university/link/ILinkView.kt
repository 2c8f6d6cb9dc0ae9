/*
 * View contract that receives the link list the presenter hands over.
 */
package cn.dalroro.university.link

import com.evmeto.tribe.module.publish.view.base.BaseView

interface ILinkView : BaseView<ILinkPresenter> {
    fun setData(data: ArrayList<LinkBean>?)
}
