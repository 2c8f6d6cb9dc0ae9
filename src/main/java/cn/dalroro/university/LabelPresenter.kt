/*
 * Fetches a paged list of label items for one yid and tag through FeedApi, turns each response
 * element into a ListInfo and hands the page to the view. refresh clears the shared cursor and
 * flag, loads the first page and replaces the view's items. loadMore reads both fields to build
 * the next request, then appends to the view. loadMore only works after a refresh whose page gave
 * a non-empty sequenceId.
 */
package cn.dalroro.university

import android.text.TextUtils
import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.dranorex.api.group.net.FeedApi
import com.dranorex.module.group.adapter.ListInfoAdapter

class LabelPresenter : MvpRxPresenter<IView>(),IPresenter {
    /**
     * Paging cursor, holding the sequenceId of the last non-null item received; it is null after
     * refresh starts, and loadMore refuses to run while it is null or empty.
     */
    private var lastSequenceId : String? = null
    /**
     * Becomes true once any item's universityInfo.yid differs from the requested yid and stays
     * true until the next refresh; it picks "0" rather than "1" as the third loadMore argument.
     */
    private var hasForeignItem : Boolean = false


    override fun refresh(yid: String,tagId:String) {
        // Reset before the request, so a cursor or flag from an earlier list cannot leak into the
        // new one, even if the request fails.
        hasForeignItem = false
        lastSequenceId = null
        ServiceGenerator.createService(FeedApi::class.java).getLabelList(yid, tagId,"1")
            .subscribe(object : NewAPISubscriber<List<DetailInfoBean?>?>() {
                override fun handleError(i: Int, s: String?, errorModel: ErrorModel?) {
                    view?.onRefreshFailed(i,s)
                }

                override fun onNext(detailInfoBeans : List<DetailInfoBean?>?): Unit {
                    val items: ArrayList<ListInfo> = arrayListOf()
                    detailInfoBeans?.let {
                        for (detail : DetailInfoBean? in detailInfoBeans) {
                            // Null entries are skipped and do not move the cursor.
                            detail ?: continue
                            if(yid != detail.universityInfo.yid){
                                if (!hasForeignItem){
                                    hasForeignItem = true
                                }
                            }
                            items.add(ListInfoAdapter.toListInfo(detail,yid))
                            // Overwritten on every item, so the cursor ends at the page's last
                            // item; an empty page leaves it unchanged.
                            lastSequenceId = detail.sequenceId
                        }
                    }
                    view?.showItems(items)
                }
            })
    }

    override fun loadMore(yid: String,tagId: String){
        // isEmpty is true for both null and "", so this rejects when refresh failed, returned no
        // items, or the last item had no sequenceId.
        if(TextUtils.isEmpty(lastSequenceId)){
            view?.onLoadMoreFailed(-1,"no lastSequenceId")
            return
        }
        // Example: if refresh returned three items and one had another yid, this sends "0" with
        // the third item's sequenceId.
        ServiceGenerator.createService(FeedApi::class.java).getLabelList(yid,tagId, if(hasForeignItem) "0" else "1",lastSequenceId)
            .subscribe(object : NewAPISubscriber<List<DetailInfoBean?>?>() {
                override fun handleError(i: Int, s: String?, errorModel: ErrorModel?) {
                    view?.onLoadMoreFailed(i,s)
                }

                override fun onNext(detailInfoBeans : List<DetailInfoBean?>?): Unit {
                    val items: ArrayList<ListInfo> = arrayListOf()
                    detailInfoBeans?.let {
                        for (detail : DetailInfoBean? in detailInfoBeans) {
                            detail ?: continue
                            // Unlike refresh, items whose utype is "2" never set the flag here.
                            if(detail.universityInfo?.utype !="2"){
                                if(yid != detail.universityInfo.yid){
                                    if (!hasForeignItem){
                                        hasForeignItem = true
                                    }
                                }
                            }
                            items.add(ListInfoAdapter.toListInfo(detail,yid))
                            lastSequenceId = detail.sequenceId
                        }
                    }
                    view?.appendItems(items)
                }
            })
    }


}
