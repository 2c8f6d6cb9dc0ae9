/*
 * Drives a RecyclerView editor whose rows are text and image blocks held in elements, where type 1
 * becomes a TextElementHolder and type 2 an ImageElementHolder. Holders report focus, delete-key
 * presses and image actions back through the listener interfaces the adapter implements, and
 * onEditFocused records which block and EditText are current. insertImage and the delete handlers
 * use that recorded position to split, merge or remove blocks, then call notify methods and
 * forward a change to contentChangeListener. Adding or inserting schedules a delayed task that
 * scrolls to a block and focuses its et_input with the keyboard shown.
 */
package cn.dalroro.university.mix.editor.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import cn.dalroro.university.mix.editor.controller.OnContentChangeListener
import cn.dalroro.university.mix.editor.controller.OnEditActionListener
import cn.dalroro.university.mix.editor.element.ImageActionListener
import cn.dalroro.university.mix.editor.viewholder.ImageElementHolder
import cn.dalroro.university.mix.editor.viewholder.TextElementHolder
import cn.dalroro.university.publish.bean.UploadContentTypeBean

import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.utils.DYKeyboardUtils
import com.evmeto.tribe.module.publish.R

class ElementsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ImageActionListener, OnEditActionListener {
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
    /**
     * Edited blocks in display order; adapter positions index straight into this list, so each
     * change to it has to be followed by the matching notify call.
     */
    var elements: MutableList<UploadContentTypeBean> = ArrayList()
    private var viewHolders = arrayListOf<RecyclerView.ViewHolder>()
    private var recyclerView: RecyclerView? = null
    private var currentTextHolder: TextElementHolder? = null
    var currentEditText: EditText? = null
    /**
     * Index of the focused text block; insertImage inserts around it and then moves it to the
     * block that should take focus next.
     */
    private var currentPosition: Int = 0
    var contentChangeListener: OnContentChangeListener? = null

    override fun getItemCount(): Int {
        return elements.size
    }

    override fun getItemViewType(position: Int): Int {
        // The value picks the holder kind in onCreateViewHolder; the non-null assertion throws for
        // a block whose type was never set.
        return elements[position].type!!
    }

    /**
     * Handles backspace in a text block, acting only when the caret is at offset 0 and a block
     * exists before it. Returns true only when the text was merged into the previous block.
     */
    override fun onDeleteKey(position: Int, editText: EditText): Boolean {
        if (editText.selectionStart == 0) {
            if (position <= 0) {
                return false
            }
            val preElement = position - 1
            val type = elements[preElement].type.toString()
            when (type) {
                "1" -> {
                    // Holders are read by adapter position from the RecyclerView.
                    val holder = recyclerView?.findViewHolderForAdapterPosition(position - 1)
                    // Merge: this block's value is appended to the previous EditText with the
                    // caret at its end, then this block is dropped; "ab" followed by "cd" gives
                    // "abcd" with the caret at 4.
                    if (holder is TextElementHolder) {
                        val editText1 = holder.editText
                        val value = elements[position].value
                        val text = editText1?.text
                        text?.append(value)
                        editText1?.setSelection(text?.length!!, text.length)

                        elements.removeAt(position)
                        notifyItemRemoved(position)
                        currentPosition = currentTextHolder?.adapterPosition!!
                        onContentChanged()
                        return true
                    }
                }
                "2" -> {
                    //删除图片
                    elements.removeAt(preElement)
                    // The list is changed before notifyItemRemoved so the item count RecyclerView
                    // reads already matches the removal.
                    notifyItemRemoved(preElement)
                    // With the image gone, preText indexes the block that stood before it, and an
                    // empty text block there is removed too. For position 4 the image at 3 goes
                    // first, then an empty text at 2.
                    if (position > 2) {
                        val preText = preElement - 1
                        if(getItemViewType(preText)==Integer.parseInt("1") && TextUtils.isEmpty(elements[preText].value )) {
                            elements.removeAt(preText)
                            notifyItemRemoved(preText)
                        }
                    }
                    currentPosition = currentTextHolder?.adapterPosition!!
                    onContentChanged()
                }
            }
        }
        return false
    }

    private fun newImageElement(path: String): UploadContentTypeBean {
        val element = UploadContentTypeBean()
        element.type = Integer.parseInt("2")
        element.value = path
        return element
    }

    private fun newTextElement(text: String): UploadContentTypeBean {
        val element = UploadContentTypeBean()
        element.type = Integer.parseInt("1")
        element.value = text
        return element
    }

    /**
     * Type 0 removes the image at position; other types are ignored. Because the image goes first,
     * position - 1 still points at the block before it, which is also dropped when it is empty
     * text.
     */
    override fun onImageAction(type: Int, position: Int) {
        when (type) {
            0 -> {
                if (position in elements.indices && position >= 0) {
                    elements.removeAt(position)
                    notifyItemRemoved(position)
                    //处理相关文本框的逻辑
                    //避免前面因素太多误删内容
                    if (position > 1) {
                        val preText = position - 1
                        if (getItemViewType(preText) == Integer.parseInt("1") && TextUtils.isEmpty(elements[preText].value )) {
                            elements.removeAt(preText)
                            notifyItemRemoved(preText)
                        }
                    }
                    // Keeps the old index when no text holder has reported focus yet.
                    currentPosition = currentTextHolder?.adapterPosition ?: currentPosition
                    onContentChanged()
                }
            }
        }
    }

    /**
     * Called by a text holder when its field gains focus; insertImage and the delete handlers rely
     * on these three values.
     */
    override fun onEditFocused(position: Int, editText: EditText, viewHolder: TextElementHolder) {
        currentEditText = editText
        currentPosition = position
        currentTextHolder = viewHolder
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val uploadContentTypeBean = elements[position]
        if (holder is TextElementHolder) {
            // Each holder gets this adapter as its listener so its key, focus and image events
            // come back here; the text holder also receives the block count.
            holder.actionListener = this
            holder.bindContent(uploadContentTypeBean, elements.size)
        } else if (holder is ImageElementHolder) {
            holder.actionListener = this
            holder.bindImage(uploadContentTypeBean)
        }
    }

    override fun onContentChanged() {
        contentChangeListener?.onContentChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any other type throws; addElements skips such blocks, so this is reached only if
        // elements is filled directly.
        val type = viewType.toString()
        when (type) {
            "1" -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_input_text, parent, false)
                val textElementHolder = TextElementHolder(view)
                viewHolders.add(textElementHolder)
                return textElementHolder;
            }
            "2" -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_input_image, parent, false)
                val imageElementHolder = ImageElementHolder(view)
                viewHolders.add(imageElementHolder)
                return imageElementHolder
            }
            else -> throw IllegalStateException("ElementsAdapter onCreateViewHolder is not null")
        }
    }

    /**
     * The blocks being edited.
     */
    fun getContentList(): List<UploadContentTypeBean> {
        return elements
    }

    /**
     * Replaces the blocks with list (as addElements lays them out).
     */
    fun setContentList(list: List<UploadContentTypeBean>) {
        // Notifies once after clearing and again after refilling, because addElements itself never
        // notifies.
        elements.clear()
        notifyDataSetChanged()
        addElements(list)
        notifyDataSetChanged()
    }

    /**
     * Appends a text block.
     */
    fun addText(text: String) {
        // Goes through addElements, so the delayed scroll and focus on the last row happen here
        // too.
        addElements(listOf(newTextElement(text)))
        notifyDataSetChanged()
    }

    /**
     * Inserts an image block at the caret (see insertImage).
     */
    fun addImage(path: String) {
        insertImage(path)
    }

    /**
     * Appends blocks in order, putting an empty text block after each image so the image is
     * followed by an editable field; blocks of any other type are skipped. Callers notify the
     * adapter themselves.
     */
    fun addElements(list: List<UploadContentTypeBean>) {
        for (element in list) {
            val type = element.type.toString()
            when (type) {
                "1" -> {
                    this.elements.add(element)
                }
                "2" -> {
                    //插入图片插入时请使用一个空的富文本
                    this.elements.add(element)
                    val text = newTextElement("")
                    this.elements.add(text)
                }
                else -> {
                }
            }
        }
        onContentChanged()
        // Runs after 500 ms so the new rows can be laid out; if the last row's holder is found,
        // its et_input gets focus, the caret at its end and the keyboard. The assertion expects
        // that row to contain et_input.
        recyclerView?.postDelayed(object : Runnable {
            override fun run() {
                recyclerView?.scrollToPosition(itemCount - 1)
                val view = recyclerView?.findViewHolderForAdapterPosition(itemCount - 1)?.itemView
                if (view != null) {
                    val editText: EditText = view.findViewById<EditText>(R.id.et_input)!!
                    editText.requestFocus()
                    editText.setSelection(editText.text.length, editText.text.length)
                    DYKeyboardUtils.showKeyboard(editText)
                }
            }
        }, 500)
    }

    /**
     * Inserts an image at the caret of the current text block, splitting that block as needed.
     * With an empty field, the image and a new empty text block go right after it and
     * currentPosition moves to that new text.
     */
    fun insertImage(path: String) {
        val text = currentEditText?.text
        if (text != null && text.isEmpty()) {
            elements.add(currentPosition + 1, newTextElement(""))
            elements.add(currentPosition + 1, newImageElement(path))
            notifyItemRangeInserted(currentPosition + 1, 2)
            currentPosition += 2

        } else {
            // Splits the field at the caret into preText and nextText; both stay null when no
            // EditText has been recorded, and the final branch below needs them non-null.
            val selectionStart = currentEditText?.selectionStart
            val preText = if (selectionStart != null && text != null) {
                text.subSequence(0, selectionStart)
            } else {
                null
            }
            val nextText = if (selectionStart != null && text != null) {
                text.subSequence(selectionStart, text.length)
            } else {
                null
            }
            when {
                // Caret at the start: the image goes before this block. If the block before is
                // also an image, an empty text goes between them, e.g. at position 4 with an image
                // at 3 the list gets empty text at 4, image at 5, empty text at 6, the old block
                // moves to 7, and currentPosition ends at 6.
                preText != null && preText.isEmpty() -> {
                    if (currentPosition > 0 && elements[currentPosition - 1].type == Integer.parseInt("2")) {
                        //前一个还是图片，要分割一个空的文本
                        elements.add(currentPosition, newTextElement(""))
                        elements.add(currentPosition + 1, newImageElement(path))
                        elements.add(currentPosition + 2, newTextElement(""))
                        notifyItemRangeInserted(currentPosition, 3)
                        currentPosition += 2
                    } else {
                        elements.add(currentPosition, newImageElement(path))
                        elements.add(currentPosition + 1, newTextElement(""))
                        notifyItemRangeInserted(currentPosition, 2)
                        currentPosition += 1
                    }

                }
                // Caret at the end: one trailing newline is trimmed, since lastIndexOf then finds
                // the final character, e.g. "ab\n" becomes "ab"; the image and an empty text block
                // then follow this block.
                nextText != null && nextText.isEmpty() -> {
                    //去除末尾的回车
                    val indexOf = if (preText!!.endsWith("\n")) {
                        preText.lastIndexOf("\n")
                    } else {
                        -1
                    }
                    if (indexOf > -1 && preText.length > indexOf) {
                        currentEditText?.setText(preText.subSequence(0, indexOf))
                    }
                    elements.add(currentPosition + 1, newTextElement(""))
                    elements.add(currentPosition + 1, newImageElement(path))
                    notifyItemRangeInserted(currentPosition + 1, 2)
                    currentPosition += 2
                }
                else -> {

                    //去除末尾的回车
                    val indexOf = if (preText!!.endsWith("\n")) {
                        preText.lastIndexOf("\n")
                    } else {
                        -1
                    }
                    // Caret in the middle: the field keeps preText minus one trailing newline, and
                    // nextText minus one leading newline becomes a new block after the image. For
                    // "ab|cd" at position 3 the field becomes "ab", the image lands at 4, "cd" at
                    // 5, and currentPosition moves to 5.
                    if (indexOf > -1 && preText.length > indexOf) {
                        currentEditText?.setText(preText.subSequence(0, indexOf))
                    } else {
                        currentEditText!!.setText(preText)
                    }
                    //去除最前面的回车
                    val i = if (nextText!!.startsWith("\n")) {
                        nextText.indexOf("\n")
                    } else {
                        -1
                    }
                    val textContent = if (i > -1) {
                        nextText.subSequence(i + 1, nextText.length)
                    } else {
                        nextText
                    }
                    //确保新插入的元素在第一个
                    elements.add(currentPosition + 1, newTextElement(textContent.toString()))
                    // Adding the text first and then the image at the same index leaves the image
                    // in front of the text.
                    elements.add(currentPosition + 1, newImageElement(path))
                    currentPosition += 2
                    // After the increment, currentPosition - 1 is the image's index, so the
                    // notified range covers the image and the text after it.
                    notifyItemRangeInserted(currentPosition - 1, 2)
                }
            }
        }
        onContentChanged()
        // After 500 ms, scrolls to the block now at currentPosition and puts the caret at offset 0
        // of its et_input with the keyboard shown; if that row is not yet laid out, nothing is
        // focused.
        recyclerView?.postDelayed(object : Runnable {
            override fun run() {
                recyclerView?.smoothScrollToPosition(currentPosition)
                val view = recyclerView?.findViewHolderForAdapterPosition(currentPosition)?.itemView
                val editText = view?.findViewById<EditText>(R.id.et_input)
                editText?.requestFocus()
                editText?.setSelection(0)
                editText?.let {
                    DYKeyboardUtils.showKeyboard(editText)
                }
            }
        }, 500)

    }

    /**
     * Appends a text block and notifies at once, without the delayed scroll and focus that addText
     * gets through addElements.
     */
    fun appendText(text: String) {
        elements.add(newTextElement(text))
        notifyDataSetChanged()
        onContentChanged()
    }
}
