/*
 * Router provider for ad-slot resources: loadResources fetches a page's items and delivers them
 * through ResourceCallback, then callers build views by resource type and show single items.
 */
package com.dranorex.api.home

import android.content.Context
import android.view.View
import com.evmeto.lib.dyrouter.api.IDYProvider

interface IResourceProvider : IDYProvider {

    /**
     * 加载指定广告位资源数据
     */
    fun loadResources(pageType: String, callback: ResourceCallback?)

    /**
     * 根据资源类型创建对应的View
     */
    fun createResourceView(context: Context, resourceType: String): View

    /**
     * 显示资源项
     */
    fun showResourceItem(context: Context, resourceItem: ResourceItem)
}
