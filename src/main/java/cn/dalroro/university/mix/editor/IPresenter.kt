/*
 * Calls the editor view makes on its presenter: sizing, an emptiness check, the upload block list
 * and a character count.
 */
package cn.dalroro.university.mix.editor

import cn.dalroro.university.publish.bean.UploadContentTypeBean
import com.evmeto.tribe.module.publish.view.base.BasePresenter

interface IPresenter : BasePresenter {
    fun setMinHeight(minHeight: Int)
    /**
     * 是否为空，存在非空白的文字内容即不为空
     */
    fun isEmpty(): Boolean

    /**
     * 获取发布的富文本块
     */
    fun getContent(): List<UploadContentTypeBean>

    /**
     * 获取已输入的文字字数，每张图片计为一个字
     */
    fun getTextCount(): Int
}
