/*
 * Callbacks for an image list: adding an image, tapping the image at a position, and deleting the
 * image at a position.
 */
package com.evmeto.tribe.module.publish.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ItemClickListener {

    PatchRedirect patchRedirect = null;

    /**
     * 添加Item
     */
    void onAddImage();

    /**
     * 点击Item
     */
    void onImageClick(int position);

    /**
     * 删除指定Item
     */
    void onDeleteImage(int position);

}
