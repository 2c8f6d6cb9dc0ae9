/*
 * Callback for taps on an image row's icons: the action constant picks the icon and position picks
 * the row.
 */
package cn.dalroro.university.mix.editor.element

/**
 * 点击关闭. 第二个数字是icon的位置（从0开始）
 *
 */
interface ImageActionListener {
    fun onImageAction(imageAction: Int, position: Int)

    companion object {
        const val ACTION_FIRST = 0
        const val ACTION_SECOND = 1
        const val ACTION_THIRD = 2
    }

}
