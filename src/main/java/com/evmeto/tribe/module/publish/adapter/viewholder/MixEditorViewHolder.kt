/*
 * Holds a row with a mixed editor view and wraps that view in an EditorRecyclerPresenter when the
 * holder is created. If the layout has no mix_editor_view, the presenter stays null until
 * setPresenter supplies one.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.mix.editor.EditorRecyclerPresenter
import cn.dalroro.university.mix.editor.MixRecyclerEditor
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.tribe.module.publish.R

class MixEditorViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView){

    private var mPresenter:EditorRecyclerPresenter? = null
    init {
        mPresenter = itemView.findViewById<MixRecyclerEditor>(R.id.mix_editor_view)?.let { EditorRecyclerPresenter(it) }
    }

    fun getPresenter():EditorRecyclerPresenter? = mPresenter

    fun setPresenter(presenter: EditorRecyclerPresenter?) {
        mPresenter = presenter
    }

    companion object{
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
}
