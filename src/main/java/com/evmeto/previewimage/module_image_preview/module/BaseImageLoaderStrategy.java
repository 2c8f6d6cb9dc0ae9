/*
 * Contract for loading one preview image into a BigImageView and reporting progress through
 * OnRequestListener; GlideImageLoaderStrategy implements it.
 */
package com.evmeto.previewimage.module_image_preview.module;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.previewimage.subscaleview.BigImageView;

public interface BaseImageLoaderStrategy {
     PatchRedirect patchRedirect=null;

    void loadImage(Context context, String url, String thumbnailUrl, int previewWidth, boolean isOrigin, int scale, int correctOrientation, BigImageView bigImageView, OnRequestListener listener);
}
