/*
 * Glide request listener that drives a DYImageView's scale type through a load. The placeholder
 * scale type is applied when the listener is built, then the failure or actual-image scale type
 * once Glide reports the outcome. After adjusting the view, each callback notifies the optional
 * OnLoadListener and then the optional ILoadObserver with the image URL. It returns false so that
 * Glide still delivers the result or error to its target.
 */
package com.evmeto.lib.image.loader.glide;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.monitor.ILoadObserver;
import com.evmeto.lib.image.utils.Preconditions;
import com.evmeto.lib.image.view.DYImageView;

public class GlideImageLoadListener implements RequestListener {

    public static PatchRedirect patchRedirect;
    /**
     * Required: every callback reads and changes this view, so the constructor checks it before
     * anything else.
     */
    public DYImageView imageView;
    /**
     * Both listeners may be null; each callback checks them before notifying.
     */
    public DYImageLoader.OnLoadListener onLoadListener;
    public ILoadObserver loadObserver;
    public String imageUrl;

    public GlideImageLoadListener(DYImageView imageView, final DYImageLoader.OnLoadListener onLoadListener,
                                  final ILoadObserver loadObserver,final String imageUrl) {
        super();
        Preconditions.checkNotNull(imageView);
        this.imageView = imageView;
        this.onLoadListener = onLoadListener;
        this.loadObserver = loadObserver;
        this.imageUrl = imageUrl;
        // Runs at construction, before Glide can report a result, so the placeholder is shown with
        // its own scale type.
        applyPlaceholderScaleType();
    }

    private void applyPlaceholderScaleType() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10633, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        final ImageView.ScaleType placeholderScaleType = imageView.getPlaceHolderImageScaleType();
        // A null scale type means none was set. An equal one is skipped so setScaleType is not
        // called again with the same value.
        if (placeholderScaleType != null && placeholderScaleType != imageView.getScaleType()) {
            imageView.setScaleType(placeholderScaleType);
        }
    }

    @Override
    @Deprecated
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // The boolean is boxed as a Byte of 1 or 0 for PatchProxy's argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10634, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        final ImageView.ScaleType failureScaleType = imageView.getFailureImageScaleType();
        if (failureScaleType != null && failureScaleType != imageView.getScaleType()) {
            imageView.setScaleType(failureScaleType);
        }
        if (onLoadListener != null) {
            onLoadListener.onError();
        }
        if (loadObserver != null) {
            // A null exception is reported as a null message instead of being dereferenced.
            loadObserver.onFailure(imageView, imageUrl, e != null ? e.getMessage() : null);
        }
        // False leaves Glide to handle the failure as usual, such as showing the error drawable on
        // the target.
        return false;
    }

    @Override
    @Deprecated
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10635, new Class[]{Object.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // On success, the view switches from the placeholder's scale type to the one set for the
        // loaded image.
        final ImageView.ScaleType actualScaleType = imageView.getActualImageScaleType();
        if (actualScaleType != null && actualScaleType != imageView.getScaleType()) {
            imageView.setScaleType(actualScaleType);
        }
        if (onLoadListener != null) {
            onLoadListener.onSuccess();
        }
        if (loadObserver != null) {
            loadObserver.onSuccess(imageView, imageUrl);
        }
        // False lets Glide put the resource on the target; true would tell Glide this listener had
        // already handled it.
        return false;
    }
}
