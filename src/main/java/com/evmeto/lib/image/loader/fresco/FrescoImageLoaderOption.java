package com.evmeto.lib.image.loader.fresco;

import android.net.Uri;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageOption;
import com.evmeto.lib.image.loader.fresco.blur.BlurPostprocessor;
import com.evmeto.lib.image.view.DYImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageLoaderOption {
    public static PatchRedirect patchRedirect;

    public void applyOption(DYImageOption imageOption) {
        if (PatchProxy.proxy(new Object[]{imageOption}, this, patchRedirect, false, 10611, new Class[]{DYImageOption.class}, Void.TYPE).isSupport) {
            return;
        }
        DYImageView view = imageOption.getView();
        if (view != null) {
            String url = imageOption.getUrl();
            if (TextUtils.isEmpty(url)) {
                if (imageOption.getPlaceholderRes() != null) {
                    url = "res://" + view.getContext().getPackageName() + "/" + imageOption.getPlaceholderRes();
                }
            } else {
                url = FrescoImageLoader.normalizeUri(url);
            }
            // With an empty URL and no placeholder, url is left empty or null, and Uri.parse then
            // gets "".
            ImageRequestBuilder newBuilderWithSource = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url));
            DYImageOption.ReSizeParams sizeParams = imageOption.getSizeParams();
            if (sizeParams != null) {
                // Resizing decodes the image at about the requested width and height, not at full
                // size.
                newBuilderWithSource.setResizeOptions(new ResizeOptions(sizeParams.width, sizeParams.height));
            }
            DYImageOption.BlurParams blurParams = imageOption.getBlurParams();
            if (blurParams != null) {
                // Unlike FrescoImageLoader's own loads, the blur sampling from the option is
                // passed on here as well.
                newBuilderWithSource.setPostprocessor(new BlurPostprocessor(view.getContext(), blurParams.radius, blurParams.sampling));
            }
            // The view's current controller is passed in so Fresco can reuse it.
            view.setController(Fresco.newDraweeControllerBuilder().setOldController(view.getController()).setImageRequest(newBuilderWithSource.build()).build());
        }
    }
}
