/*
 * Toggles a content item's favorite state on the server and broadcasts the result to registered
 * listeners. The bean's hasAdded flag picks the add or remove action. Success and error both
 * report the requested new state, differing only in the success flag. Listeners stay registered
 * until they are removed.
 */
package com.dranorex.api.group.manager

import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.dranorex.api.group.net.ICollectApi

object CollectManager {


    private val listeners: MutableList<ICollectListener> = mutableListOf()

    fun onCollectChange(bean: DetailInfoBean?) {
        // A null bean or a null contentId sends no request and notifies no one.
        bean?.contentId?.let {
            // Only the exact string "1" counts as already favorited, so a null favoriteInfo or any
            // other value leads to "add".
            val isFavorite = bean.favoriteInfo?.hasAdded == "1"
            ServiceGenerator.createService(ICollectApi::class.java)
                    .updateFavorite(
                            action = if (isFavorite) "remove" else "add",
                            contentId = it
                    )
                    .subscribe(object : NewAPISubscriber<String>() {

                        override fun onNext(t: String?) {
                            listeners.forEach {
                                it.onCollectChanged(bean.favoriteInfo?.hasAdded != "1", bean, true)
                            }
                        }

                        // Listeners get the requested state, flagged as failed
                        override fun handleError(code: Int, message: String?, model: ErrorModel?) {
                            listeners.forEach {
                                it.onCollectChanged(bean.favoriteInfo?.hasAdded != "1", bean, false)
                            }
                        }
                    })
        }
    }

    fun addListener(listener: ICollectListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ICollectListener) {
        listeners.remove(listener)
    }

}
