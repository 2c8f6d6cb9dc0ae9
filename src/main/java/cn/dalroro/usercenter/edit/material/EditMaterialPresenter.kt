/*
 * Presenter behind the profile-editing view: it loads avatar status, saves single profile fields
 * and student properties, and uploads an avatar image. postUserInfo and updateNickname share
 * savingFlags, keyed by field name or key. A call is refused while another with the same name is
 * pending, and the refusal clears the flag. Refusals in both methods and failed postUserInfo
 * requests are passed to notifyBasicField, which only reacts to "editBirth" and "editSex".
 */
package cn.dalroro.usercenter.edit.material

import android.graphics.Bitmap
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.lib.util.TribeUtil
import com.dranorex.api.usercenter.bean.AvatarStatusBean
import rx.Observable
import rx.schedulers.Schedulers

class EditMaterialPresenter : MvpRxPresenter<IView>(), IPresenter {

    /**
     * Maps a field name or key to whether its request is in flight. postUserInfo and
     * updateNickname use the same map, so equal names block each other.
     */
    private var savingFlags: MutableMap<String, Boolean> = HashMap()

    override fun requestLoad() {
        ServiceGenerator
                .createService(EditMaterialApi::class.java)
                .getAvatarStatus()
                .subscribe(object : NewAPISubscriber<AvatarStatusBean>() {
                    override fun onNext(t: AvatarStatusBean?) {
                        view?.showAvatarStatus(t)
                    }

                    override fun handleError(code: Int, msg: String?, errorModel: ErrorModel?) {
                        ToastUtils.show(errorModel?.showMessage)
                    }
                })
    }

    override fun postUserInfo(field: String, map: Map<String, String>) {
        if (savingFlags[field] ?: false) {
            ToastUtils.show("正在保存中，请稍后再试")
            savingFlags[field] = false

            // The view gets the same callback here as on a failed request.
            notifyBasicField(field)

            return
        }

        savingFlags[field] = true

        ServiceGenerator
                .createService(EditMaterialApi::class.java)
                .updateProfile(field, map)
                .subscribe(object : NewAPISubscriber<String>() {
                    override fun onNext(t: String?) {
                        // Success only clears the flag; the view is not notified.
                        savingFlags[field] = false
                    }

                    override fun handleError(code: Int, msg: String?, errorModel: ErrorModel?) {
                        ToastUtils.show(errorModel?.showMessage)

                        notifyBasicField(field)

                        savingFlags[field] = false
                    }
                })
    }

    private fun notifyProfileField(field: String) {
        when (field) {
            "yid" -> {
                view?.showAvatarPicker()
            }
            "qualifications" -> {
                view?.hideUploadLoading()
            }
            "enterYear" -> {
                view?.refreshEnterYear()
            }
        }
    }

    /**
     * Only "editBirth" and "editSex" reach the view; any other field name falls through with no
     * effect.
     */
    private fun notifyBasicField(field: String) {
        when (field) {
            "editBirth" -> {
                view?.showUploadError()
            }
            "editSex" -> {
                view?.showUploadLoading()
            }
        }
    }

    override fun updateNickname(key: String, value: String) {
        val params = mapOf(key to value)

        // The flag is keyed by the property key, not by a request path.
        if (savingFlags[key] ?: false) {
            ToastUtils.show("正在保存中，请稍后再试")
            savingFlags[key] = false

            notifyBasicField(key)

            return
        }

        savingFlags[key] = true

        ServiceGenerator
                .createService(EditMaterialApi::class.java)
                .saveStudentProp(params)
                .subscribe(object : NewAPISubscriber<String>() {
                    override fun onNext(t: String?) {
                        savingFlags[key] = false
                    }

                    override fun handleError(code: Int, msg: String?, errorModel: ErrorModel?) {
                        // Failures here clear the flag with no toast or view callback.
                        savingFlags[key] = false
                    }
                })
    }

    override fun uploadAvatar(avatarBitmap: Bitmap?) {
        // The image is turned into a string on the io scheduler, then each emitted string starts
        // the upload request from doOnNext. The trailing subscribe() is what sets the chain
        // running.
        Observable
                .create<String> {
                    val bitmapBase64 = TribeUtil.encodeBitmapJpegBase64(avatarBitmap)
                    it.onNext(bitmapBase64)
                }
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    ServiceGenerator
                            .createService(EditMaterialApi::class.java)
                            .uploadAvatar(it)
                            .subscribe(object : NewAPISubscriber<String>() {
                                override fun onNext(t: String?) {
                                    // Success and failure of the upload are reported only by
                                    // toast; the view is not told.
                                    ToastUtils.show("上传头像成功")
                                }

                                override fun handleError(code: Int, msg: String?, errorModel: ErrorModel?) {
                                    ToastUtils.show(errorModel?.showMessage)
                                }
                            })
                }
                .subscribe()
    }
}
