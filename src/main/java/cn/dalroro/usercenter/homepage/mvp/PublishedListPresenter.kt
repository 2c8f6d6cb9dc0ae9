/*
 * Loads the list of items a user has published, using offset paging. loadedCount is both the
 * number of items shown so far and the offset sent with the next request. totalCount comes from
 * the server and tells loadMore when to stop. When the user being viewed is the logged-in user,
 * each item becomes a compact MineInfo built locally. Any other user's items become
 * RecommendFeedInfo cards, which get a time label and have their links disabled. refresh must run
 * first, because it sets userId and the two counters that loadMore reads.
 */
package cn.dalroro.usercenter.homepage.mvp

import android.text.TextUtils
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.business.RecommendFeedInfo
import cn.dalroro.usercenter.homepage.HomePageApi
import cn.dalroro.usercenter.homepage.bean.ListResponse
import cn.dalroro.usercenter.homepage.list.MineInfo
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.utils.DYNumberUtils
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.dranorex.api.group.IModuleGroup

class PublishedListPresenter : MvpRxPresenter<IView>(), IPresenter {

    /**
     * Builds the card shown for the viewer's own posts. A non-empty title is shown in bold. Text
     * segments become the body text. The image is the cover, or else the first image segment.
     * Counts are formatted and joined with a label.
     */
    private fun buildMineInfo(bean: DetailInfoBean): MineInfo {
        val info = MineInfo()
        // Every field stays null or false when mixInfo is null, so a post without mixInfo still
        // produces a card with its id, time and counts.
        var title: String? = null
        var isBold = false
        var content: String? = null
        var imageUrl: String? = null
        bean.mixInfo?.let { mixInfo->
            if (!TextUtils.isEmpty(mixInfo.title)) {
                title = bean.mixInfo.title
                isBold = true
            }
            // text segments (mixType "1") are joined line by line
            bean.mixInfo.content?.let { contentList ->
                for (contentBean in contentList) {
                    if (contentBean.mixType == "1") {
                        // For example, text segments "a", then "b", then "c" produce "a\nb\nc". A
                        // null or empty first segment is replaced by the next one.
                        if (TextUtils.isEmpty(content)) {
                            content = contentBean.value
                        } else {
                            content = content + "\n" + contentBean.value
                        }
                    }
                }
            }
            // without a cover, the first mixType "2" segment serves as the image
            if (!TextUtils.isEmpty(bean.mixInfo.cover)) {
                imageUrl = bean.mixInfo.cover
            } else {
                bean.mixInfo.content?.let { contentList->
                    for (contentBean in contentList) {
                        if (contentBean.mixType == "2") {
                            imageUrl = contentBean.value
                            break
                        }
                    }
                }
            }
        }
        info.title = title
        info.content = content
        info.bold = isBold
        info.imageUrl = imageUrl
        info.feedId = bean.contentId
        info.time = TribeUtil.formatTimeAgoOrDate(bean.ctime.toLong())
        // Each count is formatted by TribeUtil and then followed by a fixed label.
        info.readNum = TribeUtil.formatChineseCount(bean.broNum) + "阅读"
        info.likeNum = TribeUtil.formatChineseCount(bean.upDownInfo.num) + "点赞"
        info.commentNum = TribeUtil.formatChineseCount(bean.commentNum) + "评论"
        info.extra = bean.recDotType
        return info
    }

    private var userId: String = ""
    /**
     * The number of items received since the last refresh. It is also the offset for the next
     * request.
     */
    private var loadedCount = 0
    /**
     * The server's total for this user. A null response keeps the previous value.
     */
    private var totalCount: Long = 0
    override fun refresh(uid: String) {
        // The offset is reset before the first request, so refresh always asks from "0".
        loadedCount = 0
        userId = uid
        ServiceGenerator.createService(HomePageApi::class.java).getPublishedList(userId, loadedCount.toString()).subscribe(object : NewAPISubscriber<ListResponse?>() {
            override fun onNext(response: ListResponse?) {
                val listInfos: MutableList<ListInfo> = ArrayList()
                val list = response?.list
                if (response != null) {
                    totalCount = response.count
                }
                if (list != null && list.isNotEmpty()) {
                    for (detailInfoBean in list) {
                        // The viewer's own profile gets the compact card, and any other profile
                        // gets the feed card.
                        if (UserInfoManager.getInstance().uid == uid) {
                            listInfos.add(buildMineInfo(detailInfoBean))
                        } else {
                            val feedInfo = DYRouter.getInstance().navigation(IModuleGroup::class.java).convertDetailInfo(detailInfoBean) as RecommendFeedInfo
                            feedInfo.source = TribeUtil.formatTimeAgoOrDate(DYNumberUtils.parseLong(detailInfoBean.ctime))
                            feedInfo.linkDisabled = true
                            // This branch only runs when uid is not the logged-in user, so this
                            // always sets false.
                            feedInfo.tagVisible = uid == UserInfoManager.getInstance().uid
                            listInfos.add(feedInfo)
                        }
                    }
                    // The offset only grows when a page has items. For example, a first page of 20
                    // items makes the next request ask from "20".
                    loadedCount += list.size
                }
                getView()?.showListWithCount(totalCount, listInfos)
            }

            override fun handleError(i: Int, s: String?, errorModel: ErrorModel?) {
                getView()?.showRefreshError()
            }
        })
    }

    override fun loadMore() {
        // Stops paging when nothing has loaded yet or everything has loaded. For example, with
        // totalCount 45 and loadedCount 45, no request is sent.
        if (loadedCount == 0 || loadedCount >= totalCount) {
            // The view gets an empty append rather than an error, which marks the end of the list.
            getView()?.showMoreList(ArrayList())
            return
        }
        ServiceGenerator.createService(HomePageApi::class.java).getPublishedList(userId, loadedCount.toString()).subscribe(object : NewAPISubscriber<ListResponse?>() {
            override fun onNext(response: ListResponse?) {
                val listInfos: MutableList<ListInfo> = ArrayList()
                response?.list?.let { list->
                    if (list.isNotEmpty()) {
                        for (detailInfoBean in list) {
                            // Uses the userId stored by refresh, so pages after the first keep the
                            // same card type as the first page.
                            if (UserInfoManager.getInstance().uid == userId) {
                                listInfos.add(buildMineInfo(detailInfoBean))
                            } else {
                                val feedInfo = DYRouter.getInstance().navigation(IModuleGroup::class.java).convertDetailInfo(detailInfoBean) as RecommendFeedInfo
                                feedInfo.source = TribeUtil.formatTimeAgoOrDate(DYNumberUtils.parseLong(detailInfoBean.ctime))
                                feedInfo.linkDisabled = true
                                feedInfo.tagVisible = userId == UserInfoManager.getInstance().uid
                                listInfos.add(feedInfo)
                            }
                        }
                        // An empty or null page leaves the offset unchanged, so the same request
                        // can repeat.
                        loadedCount += list.size
                    }
                }
                getView()?.showMoreList(listInfos)
            }

            override fun handleError(i: Int, s: String?, errorModel: ErrorModel?) {
                // A failed page does not change the offset, so a retry asks for the same page.
                getView()?.showLoadMoreError()
            }
        })
    }
}
