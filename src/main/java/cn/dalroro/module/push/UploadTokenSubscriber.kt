/*
 * Handles the token upload response. On success it stores the uploaded token in DYKV under
 * PushManager.KEY_GETUI_TOKEN and logs it. On failure it only logs, so the stored token stays as
 * it was.
 */
package cn.dalroro.module.push

import com.evmeto.lib.utils.DYKV
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.orhanobut.logger.MasterLog

class UploadTokenSubscriber(private val token: String?) : NewAPISubscriber<String>() {

    override fun handleError(i: Int, s: String?, errorModel: ErrorModel?) {
        MasterLog.logInfoWithTag(PushManager.TAG, "upload token fail")
    }

    override fun onNext(s: String?) {
        DYKV.getDefault().putString(PushManager.KEY_GETUI_TOKEN, token)
        MasterLog.logInfoObjects(PushManager.TAG, "upload token", token, "success")
    }
}
