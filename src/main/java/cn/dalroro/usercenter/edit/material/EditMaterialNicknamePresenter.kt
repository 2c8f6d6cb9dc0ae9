/*
 * Backs the nickname screen. It fetches nickname status for showNickname and posts profile edits,
 * reporting results through the view's showLoading, hideLoading and showError callbacks.
 * savingFlags keeps one in-progress flag per path, so overlapping submits of the same path are
 * refused.
 */
package cn.dalroro.usercenter.edit.material

import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.dranorex.api.usercenter.bean.NicknameBean

class EditMaterialNicknamePresenter : MvpRxPresenter<INicknameView>(), INicknamePresenter {

    /**
     * Keyed by the request path; true from request start until its success or error callback
     * clears it.
     */
    private var savingFlags: MutableMap<String, Boolean> = HashMap()

    override fun loadNickname() {
        ServiceGenerator
                .createService(EditMaterialApi::class.java)
                .getNicknameStatus()
                .subscribe(object : NewAPISubscriber<NicknameBean>() {
                    override fun onNext(t: NicknameBean?) {
                        view?.showNickname(t)
                    }

                    override fun handleError(code: Int, msg: String?, errorModel: ErrorModel?) {
                        view?.showLoading()
                    }
                })
    }

    override fun submitField(path: String, map: Map<String, String>) {
        // A repeated call while a save is pending only shows a toast and clears the flag, so the
        // call after it goes through.
        if (savingFlags[path] ?: false) {
            ToastUtils.show("正在保存中，请稍后再试")
            savingFlags[path] = false

            return
        }

        savingFlags[path] = true

        ServiceGenerator
                .createService(EditMaterialApi::class.java)
                .updateProfile(path, map)
                .subscribe(object : NewAPISubscriber<String>() {
                    override fun onNext(t: String?) {
                        view?.hideLoading()

                        savingFlags[path] = false
                    }

                    override fun handleError(code: Int, msg: String?, errorModel: ErrorModel?) {
                        ToastUtils.show(errorModel?.showMessage)
                        // showError is only reached when the error carries a message.
                        errorModel?.showMessage?.let { view?.showError(it) }

                        savingFlags[path] = false
                    }
                })
    }
}
