/*
 * Callback reporting a scroll position: the current item, the total item count and that item's
 * URL.
 */
package com.evmeto.previewimage.module_image_preview.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IImageScrollCallBack {
     PatchRedirect patchRedirect=null;

    void onScrolled(int currentItem ,int totalItem,String url);
}
