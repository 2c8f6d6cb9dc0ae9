/*
 * View contract for nickname editing: shows a possibly null NicknameBean, a loading state and
 * error messages.
 */
package cn.dalroro.usercenter.edit.material

import com.evmeto.module.base.mvp.MvpView
import com.dranorex.api.usercenter.bean.NicknameBean

/**
 * Description : 昵称编辑界面
 */
interface INicknameView : MvpView {

    fun showNickname(bean: NicknameBean?)

    fun showLoading()

    fun hideLoading()

    fun showError(message: String)
}
