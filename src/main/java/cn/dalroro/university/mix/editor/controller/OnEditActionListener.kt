/*
 * Callbacks a text row raises for focus, the delete key and edits, keyed by the row's adapter
 * position.
 */
package cn.dalroro.university.mix.editor.controller

import android.widget.EditText
import cn.dalroro.university.mix.editor.viewholder.TextElementHolder

interface OnEditActionListener {
    fun onEditFocused(position: Int, editText: EditText, textHolder: TextElementHolder)

    /**
     * The result becomes the key listener's return value, so true consumes the delete key press.
     */
    fun onDeleteKey(position: Int, editText: EditText):Boolean

    fun onContentChanged()
}
