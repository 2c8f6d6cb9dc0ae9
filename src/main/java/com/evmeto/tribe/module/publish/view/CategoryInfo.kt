/*
 * Holds one category bean with a mutable selection flag the adapter toggles.
 */
package com.evmeto.tribe.module.publish.view

import com.evmeto.tribe.module.publish.model.GroupCategoryBean

data class CategoryInfo(var category: GroupCategoryBean, var isSelected: Boolean)
