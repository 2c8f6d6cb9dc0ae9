/*
 * A horizontal RecyclerView shows a row of categories, each wrapped in a CategoryInfo that carries
 * a selected flag. showGroupCategory and showUniversityCategory set that flag when a category's
 * name equals groupId, append every item to the list the adapter was built on, and then refresh
 * the adapter. For a matching category, they also post its index to the activity-wide
 * ClickCategoryLiveDataViewModel. Any emission from DeleteCategoryLiveDataViewModel clears all
 * selections. getSelectPosition asks the adapter which row is selected.
 */
package com.evmeto.tribe.module.publish.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.tribe.module.publish.model.GroupCategoryBean
import com.evmeto.tribe.module.publish.view.mvp.IPublishUniversityCategoryPresenter
import com.evmeto.tribe.module.publish.view.mvp.IPublishUniversityCategoryView

class PublishCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), IPublishUniversityCategoryView {

    private var presenter: IPublishUniversityCategoryPresenter? = null

    /**
     * The adapter is built on this same list instance, so adding to it and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    var list: MutableList<CategoryInfo>? = ArrayList()

    init {
        adapter = PublishCategoryAdapter(context, list as ArrayList<CategoryInfo>)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        layoutManager = linearLayoutManager

        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // 12dp gap after each item
                outRect.set(0, 0, DYDensityUtils.dp2px(12F), 0)
            }
        })

        // The view models are wired only when the view sits directly in a FragmentActivity;
        // ViewModelProviders.of(context) returns the activity-wide instances, so other views in
        // that activity share the same LiveData.
        if (context is FragmentActivity) {
            ViewModelProviders.of(context).get(DeleteCategoryLiveDataViewModel::class.java)
                .deleteLiveData.observe(context,
                    object : Observer<Any> {
                        private fun clearSelections(groupId: String?) {
                            for (i in list as ArrayList<CategoryInfo>) {
                                i.isSelected = false
                            }
                            adapter?.notifyDataSetChanged()
                        }

                        // Every emission, whatever its value, unselects every item; the value is
                        // only cast to String? and passed along.
                        override fun onChanged(t: Any?) {
                            clearSelections(t as String?)
                        }

                    })
        }

    }

    override fun showGroupCategory(categoryList: List<GroupCategoryBean>, groupId: String?) {
        for (category in categoryList) {
            // TextUtils.equals treats two nulls as equal, so a category with a null name is marked
            // selected when groupId is also null.
            val isSelected = TextUtils.equals(category.name, groupId)

            list?.add(CategoryInfo(category, isSelected))

            if (isSelected) {
                // Posting with a 150 ms delay publishes the index after this method has returned
                // and the adapter has been notified; indexOf gives the first equal element of
                // categoryList, so the third category yields 2.
                postDelayed(object : Runnable {
                    override fun run() {
                        val fragmentActivity = context
                        if (fragmentActivity is FragmentActivity) {
                            ViewModelProviders.of(fragmentActivity)[ClickCategoryLiveDataViewModel::class.java].clickLiveData.value =
                                categoryList.indexOf(category)
                        }
                    }

                }, 150)
            }
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Unlike showGroupCategory, this method adds nothing once the list holds any item, so repeated
     * calls cannot duplicate rows.
     */
    override fun showUniversityCategory(categoryList: List<GroupCategoryBean>, groupId: String?) {

        // The list is only filled once
        if (list!!.isNotEmpty()) {
            return
        }

        for (category in categoryList) {
            val isSelected = TextUtils.equals(category.name, groupId)

            list?.add(CategoryInfo(category, isSelected))

            if (isSelected) {
                postDelayed(object : Runnable {
                    override fun run() {
                        val fragmentActivity = context
                        if (fragmentActivity is FragmentActivity) {
                            ViewModelProviders.of(fragmentActivity)[ClickCategoryLiveDataViewModel::class.java].clickLiveData.value =
                                categoryList.indexOf(category)
                        }
                    }

                }, 150)
            }
        }

        adapter?.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: IPublishUniversityCategoryPresenter?) {
        this.presenter = presenter
    }

    /**
     * Returns -1 when the adapter is not a PublishCategoryAdapter; otherwise the adapter decides
     * which position counts as selected.
     */
    override fun getSelectPosition(): Int {
        return if (adapter is PublishCategoryAdapter) (adapter as PublishCategoryAdapter).getSelectedPosition() else -1
    }


}
