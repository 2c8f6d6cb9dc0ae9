/*
 * Loads the "may like" feed for a content id and university yid from FeedApi. Each DetailInfoBean
 * is turned into a ListInfo by ListInfoAdapter, and the whole batch goes to the view's appendList.
 */
package cn.dalroro.tribe.guess.your.like

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.dranorex.api.group.net.FeedApi
import com.dranorex.module.group.adapter.ListInfoAdapter

class GuessYourLikePresenter : MvpRxPresenter<IView>(), IPresenter {

    override fun loadRecommendList(contentId: String, yid: String) {

        ServiceGenerator.createService(FeedApi::class.java).getMayLike(contentId, yid)
                .subscribe(object : NewAPISubscriber<List<DetailInfoBean>?>() {
                    override fun handleError(errCode: Int, errMsg: String?, error: ErrorModel?) {
                        // Any request error calls showLoadMore; in GuessYourLikeFragment this
                        // shows the error view, where a retry can start.
                        view?.showLoadMore()
                    }

                    override fun onNext(t: List<DetailInfoBean>?) {
                        var items: MutableList<ListInfo> = ArrayList();
                        // A null body leaves items empty, so the fragment's appendList shows its
                        // empty view.
                        t?.forEach {
                            items.add(ListInfoAdapter.toListInfo(it, yid))
                        }
                        view?.appendList(items)
                    }
                })

    }
}
