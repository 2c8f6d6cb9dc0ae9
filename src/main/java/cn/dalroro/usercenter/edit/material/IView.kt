package cn.dalroro.usercenter.edit.material

import com.evmeto.module.base.mvp.MvpView
import com.dranorex.api.usercenter.bean.AvatarStatusBean

/**
 * Description : 基本资料
 */
interface IView : MvpView {

    // 显示内容界面
    fun showContent()

    /**
     * 显示头像审核状态
     */
    fun showAvatarStatus(avatarStatus: AvatarStatusBean?)

    fun showAvatarPicker()

    /**
     * Upload progress has its own show and hide pair, separate from showAvatarStatus.
     */
    fun showUploadLoading()

    fun hideUploadLoading()

    fun showUploadError()

    /**
     * The enrollment year was saved: show the new value.
     */
    fun refreshEnterYear()
}
