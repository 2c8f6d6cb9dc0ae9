/*
 * Holds a row with the publish category view and builds a PublishUniversityCategoryPresenter
 * around it at creation. The view lookup is asserted non-null, so a layout without
 * publish_category_view fails when the holder is constructed. Callers get the presenter through
 * getPresenter and can replace or clear it with setPresenter.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.view.PublishCategoryView
import com.evmeto.tribe.module.publish.view.mvp.IPublishUniversityCategoryPresenter
import com.evmeto.tribe.module.publish.view.presenter.PublishUniversityCategoryPresenter

class PublishCategoryViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var mPresenter: IPublishUniversityCategoryPresenter? = null

    init {
        val publishCategoryView: PublishCategoryView = itemView.findViewById(R.id.publish_category_view)!!
        mPresenter = PublishUniversityCategoryPresenter(publishCategoryView)
    }

    fun getPresenter(): IPublishUniversityCategoryPresenter? = mPresenter

    fun setPresenter(presenter: IPublishUniversityCategoryPresenter?) {
        mPresenter = presenter
    }

    companion object{
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
}
