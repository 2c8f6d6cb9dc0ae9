/*
 * Presenter contract for the nickname screen: load the current nickname, then submit edits.
 */
package cn.dalroro.usercenter.edit.material

import com.evmeto.module.base.mvp.MvpPresenter

interface INicknamePresenter : MvpPresenter<INicknameView> {

    fun loadNickname()

    fun submitField(field: String, map: Map<String, String>)
}
