/*
 * Callback contract for receiving a changed GroupCategoryBean; ModifyCategory calls
 * onCategoryChanged on each registered implementation.
 */
package com.evmeto.tribe.module.details.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;

/**
 * 修改分类
 *
 */
public interface IModifyCategoryListener {

    PatchRedirect patchRedirect = null;

    void onCategoryChanged(GroupCategoryBean data);

}
