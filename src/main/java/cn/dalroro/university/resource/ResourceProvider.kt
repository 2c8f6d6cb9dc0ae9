/*
 * Implements IResourceProvider by passing item opening and list loading to ResourceManager and
 * building ResourcePendant views for other modules.
 */
package cn.dalroro.university.resource

import android.content.Context
import android.view.View
import com.evmeto.lib.dyrouter.annotation.Route
import com.evmeto.lib.huskar.base.PatchRedirect
import com.dranorex.api.home.IResourceProvider
import com.dranorex.api.home.ResourceCallback
import com.dranorex.api.home.ResourceItem

@Route
class ResourceProvider : IResourceProvider {
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }

    override fun showResourceItem(context: Context, resourceItem: ResourceItem) {
        ResourceManager.openResource(context, resourceItem)
    }

    override fun loadResources(yid: String, callback: ResourceCallback?) {
        ResourceManager.loadResourceList(yid, callback)
    }

    /**
     * The returned pendant is GONE until its position's items arrive and it has not been closed
     * today.
     */
    override fun createResourceView(context: Context, position: String): View {
        val pendant = ResourcePendant(context)
        pendant.loadResources(position)
        return pendant
    }
}
