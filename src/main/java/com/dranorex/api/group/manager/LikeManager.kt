/*
 * Sends a like, dislike or reset status for a content item and passes the server's answer on to
 * registered listeners. Callers pass one of the status constants. On success, each listener
 * receives the new count from the response. On error, each listener gets an empty count with
 * success set to false.
 */
package com.dranorex.api.group.manager

import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.dranorex.api.group.bean.LikeResultBean
import com.dranorex.api.group.net.LikeApi

object LikeManager {

    const val STATUS_UP = "1"

    const val STATUS_DOWN = "2"

    const val STATUS_NONE = "0"

    private val listeners: MutableList<ILikeListener> = mutableListOf()

    fun changeLikeStatus(status: String, contentId: String) {
        ServiceGenerator.createService(LikeApi::class.java)
                .updateLikeStatus(contentId = contentId, status = status)
                .subscribe(object : NewAPISubscriber<LikeResultBean>() {

                    override fun onNext(t: LikeResultBean?) {
                        listeners.forEach {
                            // A response without num notifies no listener at all, so callers see
                            // neither success nor failure for that request.
                            t?.num?.let { n ->
                                it.onLikeChangeListener(contentId = contentId, status = status, num = n, success = true)
                            }
                        }
                    }

                    override fun handleError(code: Int, message: String?, model: ErrorModel?) {
                        listeners.forEach {
                            // An empty num marks that no count is available.
                            it.onLikeChangeListener(contentId = contentId, status = status, num = "", success = false)
                        }
                    }
                })
    }

    fun addListener(listener: ILikeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ILikeListener) {
        listeners.remove(listener)
    }

}
