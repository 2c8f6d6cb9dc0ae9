/*
 * Callback contract for image load results: success with view and URL, failure adding an error
 * text.
 */
package com.evmeto.lib.image.monitor;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.image.view.DYImageView;

public interface ILoadObserver {
    PatchRedirect patchRedirect = null;

    void onSuccess(DYImageView imageView, String url);

    void onFailure(DYImageView imageView, String url, String ex);
}
