/*
 * Presenter contract that pushes a LinkViewModel's links into the link view.
 */
package cn.dalroro.university.link

import com.evmeto.tribe.module.publish.view.base.BasePresenter

interface ILinkPresenter : BasePresenter {
    fun bindViewModel(model: LinkViewModel?)
}
