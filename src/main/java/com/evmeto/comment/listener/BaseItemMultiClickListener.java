/*
 * Callback for item clicks that report which control was hit, the item's position and its data.
 */
package com.evmeto.comment.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * brief Item的事件点击监听接口
 */
public interface BaseItemMultiClickListener {
    PatchRedirect patchRedirect157 = null;

    void onItemMultiClick(int whichOne, int position, Object t);
}
