/*
 * What the presenter needs from the editor view: height, reading and replacing blocks, a hint, the
 * host activity and image insertion.
 */
package cn.dalroro.university.mix.editor

import android.app.Activity
import cn.dalroro.university.publish.bean.UploadContentTypeBean
import com.evmeto.tribe.module.publish.view.base.BaseView

interface IView : BaseView<IPresenter> {
    fun setMinHeight(minHeight: Int)

    fun getContent(): List<UploadContentTypeBean>
    fun setContent(contentList: List<UploadContentTypeBean>)

    fun showHint(text: String)

    fun getActivity(): Activity
    fun insertImage(path: String)
}
