/*
 * Loads a user's favorites as a paged list and hands the results to an ICollectView. refresh
 * fetches the first page and loadMore fetches the next page. Both turn each returned item into a
 * ListInfo through the group module that DYRouter resolves. The id of the last item received is
 * kept as the cursor for the next page, so refresh must run before loadMore can fetch anything.
 */
package cn.dalroro.usercenter.homepage.mvp

import android.text.TextUtils
import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.dranorex.api.group.IModuleGroup
import com.dranorex.api.group.bean.FavoriteBean
import com.dranorex.api.group.net.ICollectApi

class CollectPresenter : MvpRxPresenter<ICollectView>(), ICollectPresenter {

    /**
     * The paging cursor. A null or empty value means there is no next page to request.
     */
    private var sequenceId: String? = null

    override fun refresh(uid: String?) {
        ServiceGenerator.createService(ICollectApi::class.java).getFavoriteList(uid).subscribe(object : NewAPISubscriber<FavoriteBean?>() {
                override fun onNext(favoriteBean: FavoriteBean?) {
                    val listInfos: MutableList<ListInfo> = ArrayList()
                    // The cursor is cleared before the items are read, so a refresh that returns
                    // no items also stops loadMore.
                    sequenceId = null
                    favoriteBean?.list?.let { list ->
                        for (detailInfoBean in list) {
                            listInfos.add(DYRouter.getInstance().navigation(IModuleGroup::class.java).convertDetailInfo(detailInfoBean) as ListInfo)
                            // This is overwritten for every item, so after the loop it holds the
                            // last item's id. An empty or null list leaves the cursor null.
                            sequenceId = detailInfoBean.sequenceId
                        }
                    }
                    // A null response or a null list still reaches the view, as an empty list.
                    getView()?.showRefreshList(listInfos)
                }

                override fun handleError(i: Int, s: String?, errorModel: ErrorModel?) {
                    getView()?.showRefreshError()
                }
            })
    }

    override fun loadMore(uid: String?) {
        // Without a cursor, no request is sent and the view sees a load-more error.
        if (TextUtils.isEmpty(sequenceId)) {
            getView()?.showLoadMoreError()
            return
        }
        // The cursor is non-null here because of the check above.
        ServiceGenerator.createService(ICollectApi::class.java).getFavoriteList(uid, sequenceId!!, 1).subscribe(object : NewAPISubscriber<FavoriteBean?>() {
                override fun onNext(favoriteBean: FavoriteBean?) {
                    val listInfos: MutableList<ListInfo> = ArrayList()
                    favoriteBean?.list?.let { list ->
                        for (detailInfoBean in list) {
                            listInfos.add(DYRouter.getInstance().navigation(IModuleGroup::class.java).convertDetailInfo(detailInfoBean) as ListInfo)
                            // An empty page leaves the cursor unchanged, so the next loadMore
                            // sends the same request again.
                            sequenceId = detailInfoBean.sequenceId
                        }
                    }
                    getView()?.showMoreList(listInfos)
                }

                override fun handleError(i: Int, s: String?, errorModel: ErrorModel?) {
                    getView()?.showLoadMoreError()
                }
            })
    }
}
