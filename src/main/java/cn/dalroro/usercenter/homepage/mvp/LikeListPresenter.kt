/*
 * Loads the list of items a user has liked. refresh stores the user id and fetches the first page.
 * loadMore reuses that user id and uses the last item's id as the cursor to fetch the next page.
 * Each item is turned into a ListInfo by the group module that DYRouter resolves. The first page
 * goes to the view together with the server's total count.
 */
package cn.dalroro.usercenter.homepage.mvp

import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.usercenter.homepage.HomePageApi
import cn.dalroro.usercenter.homepage.bean.ListResponse
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.dranorex.api.group.IModuleGroup

class LikeListPresenter : MvpRxPresenter<IView>(), IPresenter {

    /**
     * The paging cursor. Empty means loadMore has nothing to fetch.
     */
    private var sequenceId = ""
    /**
     * Set by refresh so that loadMore can request the same user's list.
     */
    private var userId = ""

    override fun refresh(uid: String) {
        userId = uid
        // Cleared before the request, so a loadMore made while a refresh is still running reports
        // an error and does not send a stale cursor.
        sequenceId = ""
        ServiceGenerator.createService(HomePageApi::class.java).getUpedList(userId).subscribe(object : NewAPISubscriber<ListResponse?>() {
            override fun onNext(response: ListResponse?) {
                val listInfos: MutableList<ListInfo> = ArrayList()
                response?.list?.let { list->
                    for (detailInfoBean in list) {
                        listInfos.add(DYRouter.getInstance().navigation(IModuleGroup::class.java).convertDetailInfo(detailInfoBean) as ListInfo)
                        // After the loop this holds the last item's id; an empty page leaves the
                        // cursor empty.
                        sequenceId = detailInfoBean.sequenceId
                    }
                }
                // A null response is reported to the view as a refresh error.
                if (response == null) {
                    getView()?.showRefreshError()
                } else {
                    getView()?.showListWithCount(response.count, listInfos)
                }
            }

            override fun handleError(i: Int, s: String?, errorModel: ErrorModel?) {
                getView()?.showRefreshError()
            }
        })
    }

    override fun loadMore() {
        // Nothing is requested before a non-empty first page has been received.
        if (sequenceId.isEmpty()) {
            getView()?.showLoadMoreError()
            return
        }
        ServiceGenerator.createService(HomePageApi::class.java).getUpedList(userId, sequenceId, 1).subscribe(object : NewAPISubscriber<ListResponse?>() {
            override fun onNext(response: ListResponse?) {
                val listInfos: MutableList<ListInfo> = ArrayList()

                response?.list?.let { list->
                    for (detailInfoBean in list) {
                        listInfos.add(DYRouter.getInstance().navigation(IModuleGroup::class.java).convertDetailInfo(detailInfoBean) as ListInfo)
                        // An empty page leaves the cursor unchanged, so the next loadMore repeats
                        // the same request.
                        sequenceId = detailInfoBean.sequenceId
                    }
                }
                // A null response still reaches the view, as an empty append and not as an error.
                getView()?.showMoreList(listInfos)
            }

            override fun handleError(i: Int, s: String?, errorModel: ErrorModel?) {
                // A failed loadMore does not change the cursor, so a retry asks for the same page.
                getView()?.showLoadMoreError()
            }
        })
    }
}
