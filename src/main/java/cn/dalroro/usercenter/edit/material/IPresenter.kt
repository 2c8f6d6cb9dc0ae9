/*
 * Presenter contract for the basic-profile screen, bound to IView: loads data, updates name and
 * signature, uploads an avatar bitmap, posts user info.
 */
package cn.dalroro.usercenter.edit.material

import android.graphics.Bitmap
import com.evmeto.module.base.mvp.MvpPresenter

/**
 * Description : 基本资料
 */
interface IPresenter : MvpPresenter<IView> {

    fun requestLoad()

    fun updateNickname(userName: String, userSign: String)

    fun uploadAvatar(bitmap: Bitmap?)

    fun postUserInfo(url: String, param: Map<String, String>)
}
