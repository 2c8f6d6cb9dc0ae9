/*
 * Builds span-carrying block text and makes a block inside an EditText delete as one unit when the
 * delete key is pressed.
 */
package com.evmeto.tribe.module.publish.utils

import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

/**
 * 标题分区块的生成与编辑：createSpannable 生成带 BlockBean 的块文本；attach 让输入框中的块作为整体删除
 * （光标在块末尾按删除键时整块删掉）。
 */
object BlockMethod {

    fun createSpannable(bean: BlockBean): Spannable {
        // A null name becomes an empty string before the span is set over the whole text.
        val text = bean.getContent() ?: ""
        val spannable = SpannableString(text)
        spannable.setSpan(bean, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    fun attach(editText: EditText) {
        // Setting this listener replaces any key listener the EditText already had.
        editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only a press of the delete key is handled; every other event falls through to
                // normal handling.
                if (keyCode != KeyEvent.KEYCODE_DEL || event?.action != KeyEvent.ACTION_DOWN) {
                    return false
                }
                val editable = editText.text ?: return false
                val start = Selection.getSelectionStart(editable)
                val end = Selection.getSelectionEnd(editable)
                if (start != end) {
                    return false
                }
                val blocks = editable.getSpans(0, editable.length, BlockBean::class.java)
                for (block in blocks) {
                    val blockStart = editable.getSpanStart(block)
                    val blockEnd = editable.getSpanEnd(block)
                    // The caret must be after the block's first character and no further than its
                    // end. For a block over 0..4, caret 3 or 4 deletes all four characters, while
                    // caret 0 deletes normally. Returning true stops the default deletion from
                    // also running.
                    if (start in (blockStart + 1)..blockEnd) {
                        editable.delete(blockStart, blockEnd)
                        return true
                    }
                }
                return false
            }
        })
    }
}
