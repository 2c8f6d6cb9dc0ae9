/*
 * Fetches resource lists per yid from the server and keeps only items that have an image and a
 * link the app can open. The filtered result is cached by yid, and an item's link can later be
 * opened. loadResourceList answers from the in-memory cache when an entry exists; otherwise it
 * fetches, filters through filterByScheme, stores the result and delivers it. A failed request
 * delivers null and stores nothing. openResource applies the same scheme rules, routing qxapp
 * links by host to router providers and http(s) links to an in-app web activity.
 */
package cn.dalroro.university.resource

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.callback.APISubscriber
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.evmeto.tribe.module.label.ILabelProvider
import com.orhanobut.logger.MasterLog
import com.dranorex.api.group.IModuleGroup
import com.dranorex.api.group.UniversityDataUtils
import com.dranorex.api.home.ResourceCallback
import com.dranorex.api.home.ResourceItem
import tv.douyu.view.activity.webview.H5WebActivity

object ResourceManager {
    private val TAG = ResourceManager::class.java.simpleName
    /**
     * Filtered results keyed by yid, then by type. Entries are only ever added, so after one
     * successful load a yid is always served from here for the rest of the process.
     */
    private val resourceCache: MutableMap<String, MutableMap<String, MutableList<ResourceItem>>> = HashMap()

    /**
     * Hosts accepted for qxapp links; they are the same three hosts that openResource handles.
     */
    private val allowedSchemes = arrayOf("university", "content", "tag")


    private fun filterByScheme(map: Map<String, List<ResourceItem>>): MutableMap<String, MutableList<ResourceItem>> {
        val results = HashMap<String, MutableList<ResourceItem>>()
        map.forEach { (type, resourceList) ->

            val items = ArrayList<ResourceItem>()
            resourceList.forEach { resourceItem ->
                if (!TextUtils.isEmpty(resourceItem.imgUrl) && !TextUtils.isEmpty(resourceItem.jumpUrl)) {
                    val uri = Uri.parse(resourceItem.jumpUrl)
                    if (uri.scheme?.toLowerCase() == "qxapp") {

                        if (allowedSchemes.contains(uri.host?.toLowerCase())) {
                            items.add(resourceItem)
                        }

                    } else if (uri.scheme?.toLowerCase() == "http" || uri.scheme?.toLowerCase() == "https") {
                        items.add(resourceItem)
                    }
                }
            }

            results[type] = items
        }
        return results
    }

    /**
     * 获取资源列表
     */
    fun loadResourceList(yid: String, callback: ResourceCallback?) {

        // A cache hit answers synchronously, and the value is never null because only onNext
        // stores entries.
        if (resourceCache.containsKey(yid)) {
            callback?.onResourcesLoaded(resourceCache[yid])
            return
        }
        ServiceGenerator.createService(ResourceApi::class.java)
                .fetchResources(yid)
                .subscribe(object : APISubscriber<Map<String, List<ResourceItem>>>() {
                    override fun onNext(t: Map<String, List<ResourceItem>>) {
                        val map = filterByScheme(t)
                        // Storing before notifying means a call made from inside the callback
                        // already hits the cache.
                        resourceCache[yid] = map
                        callback?.onResourcesLoaded(map)
                    }

                    override fun onError(code: Int, message: String?, t: Throwable?) {
                        MasterLog.logErrorWithTag(TAG, "$message($code)")
                        // On failure the callback gets null and the cache stays empty for this
                        // yid, so the next call retries the request.
                        callback?.onResourcesLoaded(null)
                    }
                })
    }

    fun openResource(context: Context, resourceItem: ResourceItem) {
        // Items without a link do nothing; unlike filterByScheme, this method does not require
        // imgUrl.
        if (TextUtils.isEmpty(resourceItem.jumpUrl)) {
            return
        }

        val uri = Uri.parse(resourceItem.jumpUrl)
        // Only qxapp and http(s) links act; any other scheme, or a qxapp host outside the three
        // cases below, is ignored.
        if (uri.scheme?.toLowerCase() == "qxapp") {

            when (uri.host?.toLowerCase()) {
                "university" -> {
                    val yid = uri.getQueryParameter("yid")
                    // The group menu opens only when the yid query value is present.
                    if (!TextUtils.isEmpty(yid)) {
                        DYRouter.getInstance().navigation(IModuleGroup::class.java)
                                ?.showGroupMenu(context, yid)
                    }
                }
                "content" -> {
                    val cid = uri.getQueryParameter("cid")
                    var contentType = uri.getQueryParameter("contentType")
                    // cid is passed even when absent, and a missing or empty contentType falls
                    // back to "4". If the router returns no provider, the safe call skips
                    // navigation.
                    DYRouter.getInstance().navigation(IDetailProvider::class.java)
                            ?.openVideoPage(context, cid, if (TextUtils.isEmpty(contentType)) "4" else contentType)
                }
                "tag" -> {
                    val tagId = uri.getQueryParameter("tag_id")
                    // A tag link needs tag_id. The yid comes from the current university and may
                    // be null.
                    if (TextUtils.isEmpty(tagId)) {
                        return
                    }
                    DYRouter.getInstance().navigation(ILabelProvider::class.java)
                            ?.openLabelPage(context, UniversityDataUtils.getCurrentUniversity()?.yid, tagId, "")
                }
            }

        } else if (uri.scheme?.toLowerCase() == "http" || uri.scheme?.toLowerCase() == "https") {
            // Web links open the raw jumpUrl in the in-app web activity.
            H5WebActivity.openWithAppNameAutoTitle(context, resourceItem.jumpUrl, true)
        }
    }
}
