/*
 * No-argument callback that CommonActionSheet calls when an item or title is tapped.
 */
package com.dalroro.tribe.actionSheet;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ItemClickListener {

    public static PatchRedirect patchRedirect = null;

    /**
     * 按钮的点击处理方法
     */
    public abstract void onClick();

}
