/*
 * Presenter for a content detail screen. It fetches the detail bean for a content id through
 * DetailApi and passes the result or the error to the attached view. While attached, it listens to
 * ContentManager for top and essence changes, and each such event reloads the last id. followOwner
 * runs the same fetch but reports success through showDetailInfo and errors as a toast.
 * collectVideo forwards a like status for the current id to LikeManager.
 */
package com.evmeto.tribe.module.details.view.mvp

import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.APISubscriber
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.net.DetailApi
import com.evmeto.tribe.module.details.view.groupmanager.ContentManager
import com.evmeto.tribe.module.details.view.groupmanager.OnContentChangeListener
import com.orhanobut.logger.MasterLog
import com.dranorex.api.group.manager.LikeManager

class DetailPresenter : MvpRxPresenter<IDetailContract.IView>(), IDetailContract.IPresenter,
        OnContentChangeListener.OnEssenceListener, OnContentChangeListener.OnTopChangeListener {


    /**
     * Holds the last id given to loadDetail or followOwner. While it is null, change events and
     * collectVideo do nothing.
     */
    private var contentId: String? = null

    companion object {
        val tag = DetailPresenter::class.java.getSimpleName()
    }

    override fun attachView(mvpView: IDetailContract.IView) {
        super.attachView(mvpView)
        ContentManager.addTopChangeListener(this)
        ContentManager.addEssenceListener(this)
    }

    override fun onTopChanged() {
        contentId?.let {
            this.loadDetail(it)
        }
    }

    override fun loadDetail(contentId: String) {
        this.contentId = contentId

        val api: DetailApi = ServiceGenerator.createService(DetailApi::class.java)
        api.fetchDetail(contentId, "1").subscribe(object : APISubscriber<DetailInfoBean>() {
            override fun onNext(detailInfoBean: DetailInfoBean?) {
                onDetailLoaded(detailInfoBean)
            }

            private fun onDetailLoaded(bean: DetailInfoBean?) {
                MasterLog.d(tag, "getDetail success : " + bean)
                // If no view is attached when the response arrives, the safe call skips the
                // update.
                view?.showVideoInfo(bean)
            }

            override fun onError(code: Int, message: String, throwable: Throwable) {
                MasterLog.d(tag, "getDetail fail with code : " + code + " | message : " + message)
                view?.showError(code, message)
            }
        })
    }

    override fun onEssenceChanged() {
        contentId?.let {
            this.loadDetail(it)
        }
    }

    override fun followOwner(contentId: String?) {
        // This overwrites the id used by later reloads. A null argument stops the change events
        // from reloading anything.
        this.contentId = contentId
        val api: DetailApi = ServiceGenerator.createService(DetailApi::class.java)
        api.fetchDetail(contentId, "1").subscribe(object : NewAPISubscriber<DetailInfoBean>() {
            override fun onNext(detailInfoBean: DetailInfoBean?) {
                onLoginDetailLoaded(detailInfoBean)
            }

            override fun handleError(code: Int, message: String?, model: ErrorModel?) {
                // Only the model's showMessage is shown; code and message are not displayed.
                ToastUtils.showToast(model?.showMessage)
            }

            private fun onLoginDetailLoaded(bean: DetailInfoBean?) {
                MasterLog.d(tag, "getDetailOnLogin success : " + bean)
                view?.showDetailInfo(bean)
            }
        })
    }

    override fun collectVideo(status: String) {
        contentId?.let {
            LikeManager.changeLikeStatus(status, it);
        }
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        // Unregistering stops ContentManager from triggering reloads for a presenter whose view is
        // gone.
        ContentManager.removeTopChangeListener(this)
        ContentManager.removeEssenceListener(this)
    }
}
