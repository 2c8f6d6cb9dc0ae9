/*
 * Contract for pluggable image loading into an ImageView, taking a path, placeholder and error
 * drawable resource IDs, and a target width and height.
 */
package com.evmeto.ybimagepicker.image_picker.module;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface BaseImageLoaderStrategy {
    /**
     * Interface fields are implicitly static final, so this value is always null.
     */
    public PatchRedirect patchRedirect = null;

    void loadImage(Context context, String path, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView);

    void loadThumbnail(Context context, String path, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView);
}
