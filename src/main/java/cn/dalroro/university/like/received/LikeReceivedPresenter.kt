/*
 * Loads the likes a user has received and pages through them. loadData sets the message tab title
 * through IMessageProvider, fetches the first page and replaces the view's data. loadMore passes
 * the stored sequenceId as the offset and appends the next page. Both turn each bean into a
 * LikeListInfo through createListInfo. sequenceId is shared paging state: loadData clears it, both
 * loaders set it to the last non-null bean's value, and while it is empty no further page is
 * requested.
 */
package cn.dalroro.university.like.received

import android.text.TextUtils
import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.details.api.LikeReceivedBean
import com.dranorex.api.usercenter.IMessageProvider

class LikeReceivedPresenter : MvpRxPresenter<IView>(), IPresenter {
    /**
     * Paging cursor. It is null until a first page arrives and then holds the sequenceId of the
     * last non-null bean received.
     */
    private var sequenceId: String? = null
    override fun loadData() {
        DYRouter.getInstance().navigation(IMessageProvider::class.java)?.setTabTitle("1")
        ServiceGenerator.createService(LikeReceivedApi::class.java).loadData()
            .subscribe(object : NewAPISubscriber<List<LikeReceivedBean?>?>() {
                override fun onNext(list: List<LikeReceivedBean?>?) {
                    val list1 = ArrayList<ListInfo>()
                    // Clearing the cursor first means a null or empty first page leaves no offset,
                    // so loadMore reports failure instead of reusing a stale cursor.
                    sequenceId = null
                    if (list != null) {
                        for (bean in list) {
                            if (bean == null) {
                                continue
                            }
                            // Entries of content type "5" are not listed but still move the paging cursor
                            sequenceId = bean.sequenceId
                            if (bean?.detailInfoBean?.contentType == "5") {
                                continue
                            }
                            list1.add(createListInfo(bean))
                        }
                    }
                    view?.refreshData(list1)
                }

                override fun handleError(code: Int, message: String?, error: ErrorModel?) {
                    view?.showErrorState()
                }

            })
    }

    /**
     * Copies the user fields and, only when detailInfoBean exists, derives title, image, layout
     * type and navigation target. Example: a missing title and content parts [1:"a", 2:"img",
     * 1:"b"] give detailTitle "a\nb" and detailImage "img".
     */
    private fun createListInfo(bean: LikeReceivedBean?): ListInfo {
        val info = LikeListInfo()
        info.userId = bean?.userInfo?.uid
        info.avatar = bean?.userInfo?.avatar
        info.name = bean?.userInfo?.nickname
        bean?.ctime?.let {
            info.time = it.toLong()
        }
        if (bean?.detailInfoBean != null) {
            val mixInfo = bean.detailInfoBean!!.mixInfo
            // A non-empty title is shown in bold; a title joined from text parts is not.
            if (!TextUtils.isEmpty(mixInfo.title)) {
                info.detailTitle = mixInfo.title
                info.bold = true
            } else if (mixInfo.content != null) {
                var detailTitle = ""
                mixInfo.content!!.forEach {
                    // Only parts with mixType "1" count as text, and they are joined with newlines
                    // in list order.
                    if (it.mixType == "1") {
                        if (TextUtils.isEmpty(detailTitle)) {
                            detailTitle = it.value
                        } else {
                            detailTitle = detailTitle + "\n" + it.value
                        }
                    }
                }
                info.detailTitle = detailTitle
            }
            if (!TextUtils.isEmpty(mixInfo.cover)) {
                info.detailImage = mixInfo.cover
            } else if (mixInfo.content != null) {
                var detailImage = ""
                // The first part with mixType "2" is taken; with none, the image stays empty.
                for (item in mixInfo.content!!) {
                    if (item.mixType == "2") {
                        detailImage = item.value
                        break
                    }
                }
                info.detailImage = detailImage
            }
            // Without an image the entry uses the text-only layout
            if (TextUtils.isEmpty(info.detailImage)) {
                info.viewType = 2
            }
            // targetId and bizType are what the item click later uses for markRead and
            // openVideoPage.
            info.targetId = bean.detailInfoBean?.contentId
            info.bizType = bean.detailInfoBean?.contentType
        }
        return info
    }

    override fun loadMore() {
        // An empty cursor produces a failure report without any request.
        if (TextUtils.isEmpty(sequenceId)) {
            view?.loadMoreFailed()
        } else {
            // The cursor is not cleared here, so an empty page keeps the previous offset and the
            // next call asks for the same page again.
            ServiceGenerator.createService(LikeReceivedApi::class.java).loadData(offset = sequenceId!!).subscribe(object:NewAPISubscriber<List<LikeReceivedBean?>?>(){
                override fun onNext(list: List<LikeReceivedBean?>?) {
                    val list1 = ArrayList<ListInfo>()
                    if (list != null) {
                        for (bean in list) {
                            if (bean == null) {
                                continue
                            }
                            // Entries of content type "5" are not listed but still move the paging cursor
                            sequenceId = bean.sequenceId
                            if (bean?.detailInfoBean?.contentType == "5") {
                                continue
                            }
                            list1.add(createListInfo(bean))
                        }
                    }
                    view?.appendData(list1)
                }

                override fun handleError(code: Int, message: String?, error: ErrorModel?) {
                   // The cursor is unchanged on error, so a retry requests the same offset.
                   view?.loadMoreFailed()
                }
            })
        }
    }

}
