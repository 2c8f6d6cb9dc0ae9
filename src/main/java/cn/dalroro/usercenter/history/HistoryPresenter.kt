/*
 * Loads browsing-history pages and clears the history, pushing the results to the view. loadMore
 * fetches the first page into appendList, and loadData fetches the page after offset into
 * showList. Both convert each bean into a RecommendFeedInfo and insert a HistoryTimeListInfo
 * header whenever the formatted day changes. offset, lastDate and lastFeedInfo persist across
 * calls, so paging and day grouping continue from where the previous page ended.
 */
package cn.dalroro.usercenter.history

import android.text.TextUtils
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.business.RecommendFeedInfo
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.details.api.BrowsingHistoryBean
import com.dranorex.api.group.IModuleGroup

/**
 * Description : 浏览历史
 */
class HistoryPresenter : MvpRxPresenter<IView>(), IPresenter {

    /**
     * Holds the sequenceId of the last non-null item received; null or empty means there is no
     * next page. An empty response leaves it unchanged.
     */
    private var offset: String? = null

    // 上一次添加的日期
    private var lastDate: String? = null

    /**
     * This is the last item appended. When a new day header starts, its iconVisible is set to
     * false, which marks the end of the previous day's group.
     */
    private var lastFeedInfo: RecommendFeedInfo? = null

    override fun loadMore() {
        ServiceGenerator.createService(HistoryApi::class.java).loadData()
                .subscribe(object : NewAPISubscriber<List<BrowsingHistoryBean?>?>() {
                    override fun onNext(result: List<BrowsingHistoryBean?>?) {

                        // 转换成列表的数据集
                        val items = ArrayList<ListInfo>()
                        result?.let {
                            for (data in result) {
                                if (data == null) {
                                    continue
                                }

                                // The module group provider does the conversion, and the cast
                                // below throws ClassCastException if it returns anything but a
                                // RecommendFeedInfo.
                                val convertFullInfo = DYRouter.getInstance().navigation(IModuleGroup::class.java).convertDetailInfo(data)

                                val convertInfo = convertFullInfo as RecommendFeedInfo

                                val time = data.browsingHistoryTime
                                var day: String? = null
                                if (time != null) {
                                    // The time is divided by 1000 before formatting, so it is read
                                    // as milliseconds: 1700000000000 becomes 1700000000.
                                    day = TribeUtil.formatRecentTime((time.toLong()) / 1000)
                                }

                                // Example: days A, A, B give [header A, item1, item2, header B,
                                // item3], with item2.iconVisible false. Because lastDate carries
                                // over between pages, a page that starts on the previous page's
                                // day adds no header. A null or empty day adds none either.
                                if (!TextUtils.isEmpty(day) && day != lastDate) {
                                    lastDate = day
                                    val timeListItem = HistoryTimeListInfo()
                                    timeListItem.timeText = day
                                    items.add(timeListItem)

                                    lastFeedInfo?.iconVisible = false
                                }

                                lastFeedInfo = convertInfo
                                items.add(convertInfo)
                                // Each item overwrites this, so after the loop it holds the last
                                // item's sequenceId.
                                offset = data.sequenceId
                            }
                        }
                        // An empty list is still passed on, and the fragment then shows its empty
                        // view.
                        view?.appendList(items)
                    }

                    override fun handleError(code: Int, msg: String?, errorModel: ErrorModel?) {
                        // On a first-page failure, the fragment shows its error view with retry.
                        view?.hideLoading()
                    }
                })
    }

    override fun clear() {
        ServiceGenerator.createService(HistoryApi::class.java)
                .clear()
                .subscribe(object : NewAPISubscriber<String?>() {
                    // Any successful response counts as cleared, and showError empties the list
                    // and shows the empty view.
                    override fun onNext(data: String?) {
                        // 成功
                        view?.showError()
                    }

                    override fun handleError(errorCode: Int, message: String?, errorModel: ErrorModel?) {
                        // A failure only shows a toast with the server message, and the list stays
                        // as it was.
                        ToastUtils.showTextToast(errorModel?.showMessage)
                    }
                })
    }

    override fun loadData() {
        // Without an offset there is nothing to continue from, so the load-more footer is finished
        // as failed and no request is made.
        if (TextUtils.isEmpty(offset)) {
            view?.showEmptyView()
        } else {
            // Requests the page after offset and keeps the other query defaults: isForward "1",
            // userEvent 4, limit 20.
            ServiceGenerator.createService(HistoryApi::class.java)
                    .loadData(offset!!)
                    .subscribe(object : NewAPISubscriber<List<BrowsingHistoryBean?>?>() {
                        override fun onNext(result: List<BrowsingHistoryBean?>?) {
                            // 转换成列表的数据集
                            val items = ArrayList<ListInfo>()
                            result?.let {
                                for (data in result) {
                                    if (data == null) {
                                        continue
                                    }

                                    val convertFullInfo = DYRouter.getInstance().navigation(IModuleGroup::class.java).convertDetailInfo(data)

                                    val convertInfo = convertFullInfo as RecommendFeedInfo

                                    // 转换浏览历史的时间
                                    val time = data.browsingHistoryTime
                                    var day: String? = null

                                    if (time != null) {
                                        day = TribeUtil.formatRecentTime(time.toLong() / 1000)
                                    }

                                    if (!TextUtils.isEmpty(day) && day != lastDate) {
                                        lastDate = day
                                        val timeListItem = HistoryTimeListInfo()
                                        timeListItem.timeText = day
                                        items.add(timeListItem)

                                        lastFeedInfo?.iconVisible = false
                                    }

                                    lastFeedInfo = convertInfo
                                    items.add(convertInfo)

                                    offset = data.sequenceId
                                }
                            }

                            // An empty list makes the fragment set no-more-data, and offset stays
                            // unchanged.
                            view?.showList(items)
                        }

                        override fun handleError(errorCode: Int, message: String?, errorModel: ErrorModel?) {
                            // A failure finishes the footer as failed; offset is unchanged, so the
                            // next load-more asks for the same page.
                            view?.showEmptyView()
                        }
                    })
        }
    }
}
