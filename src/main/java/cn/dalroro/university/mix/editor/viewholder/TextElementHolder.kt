/*
 * Binds one text element into an EditText row and reports edits through actionListener.
 * bindContent runs on each bind. It first detaches the previous watcher so the setText call does
 * not echo back as an edit. It then installs new focus, text and delete-key handlers that close
 * over the new content bean. Typed text is written straight into content.value, so the bean stays
 * in step with the field.
 */
package cn.dalroro.university.mix.editor.viewholder

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.mix.editor.controller.OnEditActionListener
import cn.dalroro.university.publish.bean.UploadContentTypeBean
import com.evmeto.lib.utils.DYKeyboardUtils
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.dot.PublishDotViewModel

class TextElementHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val editText: EditText = itemView.findViewById<EditText>(R.id.et_input)!!
    var actionListener: OnEditActionListener? = null
    private var textWatcher: TextWatcher? = null

    fun bindContent(content: UploadContentTypeBean, elementCount: Int) {
        // Removing the old watcher first keeps this setText from being written into the previously
        // bound bean.
        textWatcher?.let { editText.removeTextChangedListener(it) }
        editText.setText(content.value)
        // On gaining focus, this also sets editFocused on the activity-scoped PublishDotViewModel.
        // The cast throws if itemView's context is not a FragmentActivity.
        editText.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus && view == editText) {
                    // 触发创作点展示状态
                    var context = itemView.context
                    (context as FragmentActivity).run {
                        ViewModelProvider(this).get(PublishDotViewModel::class.java).run {
                            editFocused.value = hasFocus
                        }
                    }
                    actionListener?.onEditFocused(adapterPosition, editText, this)
                }
            }

        // 默认展示键盘
        if (adapterPosition == 0) {
            // Only the first row, when it is the sole and empty element, gets the hint and
            // automatic focus. Posting the request defers focus and the keyboard until after this
            // bind returns.
            if (TextUtils.isEmpty(content.value) && elementCount == 1) {
                editText.setHint(R.string.edit_hint)
                editText.postDelayed({
                    editText.requestFocus()
                    DYKeyboardUtils.showKeyboard(editText)
                }, 10)
            } else {
                // The first row's hint is cleared in every other case; other rows keep whatever
                // hint they already had.
                editText.setHint("")
            }
        }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each change is written back into the bound bean before listeners are told.
                content.value = s.toString()
                actionListener?.onContentChanged()
            }
        }
        textWatcher = watcher
        editText.addTextChangedListener(watcher)

        editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if ((event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL)) {
                    if (v == editText) {
                        // Delete key-down events are delegated; with no listener set this throws
                        // instead of returning false.
                        return actionListener?.onDeleteKey(adapterPosition, editText)
                            ?: throw NullPointerException()
                    }
                }
                // Other keys and key-up events fall through to the default handling.
                return false
            }
        })
    }

    companion object
}
