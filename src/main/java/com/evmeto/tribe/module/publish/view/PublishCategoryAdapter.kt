/*
 * Renders CategoryInfo items as selectable text rows and keeps selection only in the shared
 * isSelected flags. A click clears every other flag, reports through PublishDot, posts the new
 * position or -1 to the activity-scoped click ViewModel, flips the clicked flag and rebinds every
 * row.
 */
package com.evmeto.tribe.module.publish.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.dot.PublishDot

class PublishCategoryAdapter(val context: Context, val list: List<CategoryInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns the first selected index, or -1 when nothing is selected or the list is empty.
     */
    fun getSelectedPosition(): Int {
        for (i in list.indices) {
            if (list[i].isSelected) {
                return i
            }
        }
        return -1
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun bindCategory(holder: PublishCategoryViewHolder, position: Int) {
        val categoryInfo = list[position]

        val textView = holder.textView
        textView?.text = categoryInfo.category.name
        textView?.isSelected = categoryInfo.isSelected

        textView?.setOnClickListener {
            // remember the previously selected category and deselect all others
            var selectedInfo: CategoryInfo? = null
            list.forEach {
                if (it.isSelected) {
                    // This can capture the clicked item itself when it is already selected, and
                    // both reported nids are then equal.
                    selectedInfo = it
                }
                // The clicked item keeps its flag, which decides below whether the click selects
                // or deselects.
                if (it != categoryInfo) {
                    it.isSelected = false
                }
            }
            PublishDot.reportClickCate(categoryInfo.category.nid, selectedInfo?.category?.nid, position.toString())
            var selected = categoryInfo.isSelected
            // Without an activity context nothing is posted, but the flag still toggles.
            if (context is FragmentActivity) {
                val clickCategoryLiveDataViewModel = ViewModelProviders.of(context).get(ClickCategoryLiveDataViewModel::class.java)
                // Example: clicking selected row 2 posts -1, and clicking unselected row 2 posts
                // 2.
                clickCategoryLiveDataViewModel.clickLiveData.value = if (selected) -1 else position
            }
            categoryInfo.isSelected = !selected
            // Rebinds all rows because another row may have just been cleared.
            notifyDataSetChanged()
        }
    }

    fun createCategoryViewHolder(parent: ViewGroup, viewType: Int): PublishCategoryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_publish_category_item, parent, false)
        return PublishCategoryViewHolder(view)
    }

    class PublishCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textView: TextView? = itemView.findViewById<TextView>(R.id.publish_category_text)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindCategory(holder as PublishCategoryViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCategoryViewHolder(parent, viewType)
    }
}
