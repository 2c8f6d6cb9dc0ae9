/*
 * Single-method callback fired when editor content changes, usable as a lambda.
 */
package cn.dalroro.university.mix.editor.controller

fun interface OnContentChangeListener {
    fun onContentChanged()
}
