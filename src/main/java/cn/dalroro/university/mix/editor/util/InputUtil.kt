/*
 * Helpers that map an EditText's cursor and selection offsets onto lines of its text Layout.
 * getCurrentLine and getSelectedLines turn character offsets into line indices. getLineEnd turns a
 * line index into an end offset. getPreviousLineStart turns a line index back into the start
 * offset of the paragraph that line belongs to. All of them read editText.layout, and only
 * getCurrentLine tolerates a layout that is not built yet.
 */
package cn.dalroro.university.mix.editor.util

import android.text.Editable
import android.text.Layout
import android.text.Selection
import android.widget.EditText

object InputUtil {


    /**
     * Returns -1 when there is no layout yet or no selection.
     */
    fun getCurrentLine(editText: EditText): Int {
        val selectionStart = Selection.getSelectionStart(editText.text)
        val l: Layout? = editText.layout
        var currentLineIndex = -1
        if (l != null && selectionStart != -1) {
            currentLineIndex = l.getLineForOffset(selectionStart)
        }
        return currentLineIndex
    }

    /**
     * Element 0 holds the selection start line and element 1 the end line; a missing end leaves 0
     * there.
     */
    fun getSelectedLines(editText: EditText): IntArray {
        val text: Editable = editText.text
        val selectionStart = Selection.getSelectionStart(text)
        val selectionEnd = Selection.getSelectionEnd(text)
        val layout = editText.layout
        val result = IntArray(2)
        if (selectionStart != -1) {
            result[0] = layout.getLineForOffset(selectionStart)
        }
        if (selectionEnd != -1) {
            result[1] = layout.getLineForOffset(selectionEnd)
        }
        return result
    }

    /**
     * currentPosition is a line index, not a character offset, and -1 is passed through as -1.
     */
    fun getLineEnd(editText: EditText, currentPosition: Int): Int {
        val line = editText.layout
        return if (-1 != currentPosition) line.getLineEnd(currentPosition) else -1
    }

    fun getPreviousLineStart(editText: EditText, previousPosition: Int): Int {
        var position = previousPosition
        var startPosition = 0
        val editLayout = editText.layout
        if (position > 0) {
            startPosition = editLayout.getLineStart(position)
            if (startPosition > 0) {
                val text = editText.text.toString()
                // The character just before a line start is '\n' only when that line opens a new
                // paragraph.
                var ch = text[startPosition - 1]
                // walk back over wrapped lines until a line break is reached
                while (ch != '\n') {
                    if (position > 0) {
                        startPosition = editLayout.getLineStart(--position)
                        if (startPosition > 0) {
                            ch = text[startPosition - 1]
                        } else {
                            break
                        }
                    } else {
                        break
                    }
                }
            }
        }
        return startPosition
    }
}
