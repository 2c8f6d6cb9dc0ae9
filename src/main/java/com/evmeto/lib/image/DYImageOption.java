/*
 * Describes one image request: the target view, a source given either as a URL or as a placeholder
 * resource, and optional blur and resize settings. Builder collects these values, and build copies
 * each of them into a new DYImageOption through Builder's static getters. The result is handed to
 * the loader by DYImageLoader.loadImageWithOption. Of url and placeholderRes, the Builder
 * constructor used sets one and leaves the other null, and the blur and resize settings stay null
 * unless their setters are called.
 */
package com.evmeto.lib.image;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.view.DYImageView;

public final class DYImageOption {
    public static PatchRedirect patchRedirect;

    /**
     * Null unless setBlur was called on the builder.
     */
    public BlurParams blurParams;

    /**
     * Null unless setResize was called; getResizeParams and getSizeParams both return this same
     * field.
     */
    public ReSizeParams reSizeParams;

    public DYImageView view;

    public String url;

    /**
     * Set only by the Integer Builder constructor, so it is null when the option was built from a
     * URL; url is null in the reverse case.
     */
    public Integer placeholderRes;

    public BlurParams getBlurParams() {
        return blurParams;
    }

    public ReSizeParams getResizeParams() {
        return reSizeParams;
    }

    public DYImageView getView() {
        return view;
    }

    public ReSizeParams getSizeParams() {
        return reSizeParams;
    }

    public Integer getPlaceholderRes() {
        return placeholderRes;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only build calls this. Values are copied at build time, so a later setBlur or setResize on
     * the builder stores a new object there and leaves this option unchanged.
     */
    private DYImageOption(Builder builder) {
        this.blurParams = Builder.getBlurParams(builder);
        this.reSizeParams = Builder.getReSizeParams(builder);
        this.view = Builder.getView(builder);
        this.url = Builder.getUrl(builder);
        this.placeholderRes = Builder.getPlaceholderRes(builder);
    }

    public static final class BlurParams {
        public static PatchRedirect patchRedirect;

        /**
         * radius and sampling are stored as given, with no range check.
         */
        public int radius;

        public int sampling;

        public BlurParams(int radius, int sampling) {
            this.radius = radius;
            this.sampling = sampling;
        }
    }

    public static final class ReSizeParams {
        public static PatchRedirect patchRedirect;

        public int width = 0;

        public int height = 0;

        public ReSizeParams(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static final class Builder {
        public static PatchRedirect patchRedirect;

        public BlurParams blurParams;

        public ReSizeParams reSizeParams;

        public DYImageView view;

        public String url;
        public Integer placeholderRes;

        /**
         * Each call replaces any earlier blur setting; returning this lets calls be chained before
         * build.
         */
        public Builder setBlur(int radius, int sampling) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(radius), new Integer(sampling)}, this, patchRedirect, false, 10568, new Class[]{Integer.TYPE, Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            this.blurParams = new BlurParams(radius, sampling);
            return this;
        }

        /**
         * Each call replaces any earlier size; width and height are stored as given, with no range
         * check.
         */
        public Builder setResize(int width, int height) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, 10567, new Class[]{Integer.TYPE, Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            this.reSizeParams = new ReSizeParams(width, height);
            return this;
        }

        public DYImageOption build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10569, new Class[0], DYImageOption.class);
            if (result.isSupport) {
                return (DYImageOption) result.result;
            }
            return new DYImageOption(this);
        }

        public Builder(@NonNull DYImageView imageView, @NonNull String url) {
            this.view = imageView;
            this.url = url;
        }

        public Builder(@NonNull DYImageView imageView, @NonNull Integer placeholderRes) {
            this.view = imageView;
            this.placeholderRes = placeholderRes;
        }

        /**
         * The static getters take the builder explicitly and are what the DYImageOption
         * constructor reads from.
         */
        public static BlurParams getBlurParams(Builder builder) {
            return builder.blurParams;
        }

        public static ReSizeParams getReSizeParams(Builder builder) {
            return builder.reSizeParams;
        }

        public static DYImageView getView(Builder builder) {
            return builder.view;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static Integer getPlaceholderRes(Builder builder) {
            return builder.placeholderRes;
        }
    }
}
