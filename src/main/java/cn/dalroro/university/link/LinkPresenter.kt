/*
 * Registers itself with its view and passes a view model's links on to it.
 */
package cn.dalroro.university.link

class LinkPresenter(var view: LinkView?) : ILinkPresenter {
    init {
        view?.setPresenter(this)
    }

    override fun bindViewModel(model: LinkViewModel?) {
        view?.setData(model?.links)
    }
}
