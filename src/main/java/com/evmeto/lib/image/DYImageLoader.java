/*
 * Process-wide entry point for image loading, backed by a pluggable Loader. initWithConfig,
 * reached directly or through init and initWithDefaultConfig, creates a FrescoImageLoader,
 * initializes it with an ImageConfig and stores a DYImageLoader wrapping it in the static
 * instance; getInstance throws until that has happened. The instance methods drop requests with a
 * null view, or for bitmaps an empty URL or null listener, and forward everything else to the
 * loader. Results come back through OnLoadListener and OnBitmapListener, which the loader calls.
 */
package com.evmeto.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.loader.fresco.FrescoImageLoader;
import com.evmeto.lib.image.utils.Preconditions;
import com.evmeto.lib.image.view.DYImageView;

public class DYImageLoader {
    public static PatchRedirect patchRedirect;

    /**
     * Set only after the loader's init has returned, so if init throws, both this flag and
     * instance keep their previous values.
     */
    public static boolean initialized;

    /**
     * Methods without a default must be implemented. For each pair of defaults that forward to
     * each other, a loader that overrides neither name makes them call each other until a
     * StackOverflowError is thrown.
     */
    public interface Loader {
        PatchRedirect patchRedirect = null;

        void init(Context context, @NonNull ImageConfig config);

        default void configure(Context context, @NonNull ImageConfig config) {
            applyConfig(context, config);
        }

        /**
         * drawable carries a drawable or raw resource id.
         */
        default void loadResource(Context context, ImageView imageView, @DrawableRes @NonNull @RawRes Integer drawable) {
            loadGifResource(context, imageView, drawable);
        }

        default void loadImage(Context context, ImageView image, String path) {
            loadImageView(context, image, path);
        }

        void loadImageWithFlag(Context context, DYImageView image, String path, boolean isGif);

        void loadImageInto(Context context, DYImageView image, String path);

        void loadImageWithRadius(Context context, DYImageView image, String path, int radius);

        default void clearMemoryCache() {
            clearCache();
        }

        void fetchBitmap(Context mContext, String temp, OnBitmapListener listener);

        void fetchBitmapSized(Context context, String uri, int reqSize, final OnBitmapListener listener);

        default void loadImageWithOption(DYImageOption option) {
            loadWithOption(option);
        }

        void loadImageWithCallback(Context mContext, DYImageView imageView, String url, OnLoadListener listener);

        default void cancelRequest(View target) {
            clear(target);
        }

        void loadImageWithListener(Context context, DYImageView imageView, String url, OnLoadListener listener);

        default void loadResourceInto(Context context, DYImageView image, @NonNull Integer drawable) {
            loadImageResource(context, image, drawable);
        }

        long getCacheSize();

        // The Glide loader implements the calls above under these names; each pair forwards to
        // the other, so a loader overrides one name of each pair.
        default void applyConfig(Context context, @NonNull ImageConfig config) {
            configure(context, config);
        }

        default void loadGifResource(Context context, ImageView imageView, Integer drawable) {
            loadResource(context, imageView, drawable);
        }

        default void loadImageView(Context context, ImageView image, String path) {
            loadImage(context, image, path);
        }

        default void clearCache() {
            clearMemoryCache();
        }

        default void loadWithOption(DYImageOption option) {
            loadImageWithOption(option);
        }

        default void clear(View target) {
            cancelRequest(target);
        }

        default void loadImageResource(Context context, DYImageView image, Integer drawable) {
            loadResourceInto(context, image, drawable);
        }

        /**
         * Has no partner in the pairs below: it forwards to the abstract loadImageWithCallback, so
         * unless it is overridden a webp load is handled as an ordinary callback load.
         */
        default void loadWebpImage(Context context, DYImageView imageView, String url, OnLoadListener listener) {
            loadImageWithCallback(context, imageView, url, listener);
        }
    }

    /**
     * Replaced on every initWithConfig call; DYImageLoader objects obtained earlier keep their own
     * loader.
     */
    public static DYImageLoader instance;
    /**
     * Set once by the constructor; every instance method below forwards to this object.
     */
    public Loader loader;

    public DYImageLoader(Loader loader) {
        this.loader = loader;
    }

    /**
     * Throws rather than returning null before initialization; isInitialized lets a caller check
     * first.
     */
    public static DYImageLoader getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10551, new Class[0], DYImageLoader.class);
        if (result.isSupport) {
            return (DYImageLoader) result.result;
        }

        if (instance == null) {
            throw new RuntimeException("ImageLoader has not been initialized !");
        } else {
            return instance;
        }

    }

    /**
     * init and initWithDefaultConfig both pass a builder-default ImageConfig to initWithConfig, so
     * they have the same effect.
     */
    public static void init(@NonNull Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 10548, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        ImageConfig config = new ImageConfig.Builder().build();
        initWithConfig(context, config);
    }

    public static void initWithConfig(@NonNull Context context, @NonNull ImageConfig config) {
        if (PatchProxy.proxy(new Object[]{context, config}, null, patchRedirect, true, 10550, new Class[]{Context.class, ImageConfig.class}, Void.TYPE).isSupport) {
            return;
        }
        Preconditions.checkNotNull(context);
        // The loader type is fixed here; the config is passed to the loader's init and does not
        // choose the implementation.
        Loader loader =  new FrescoImageLoader();
        loader.init(context,config);
        instance = new DYImageLoader(loader);
        initialized = true;
    }

    public static void initWithDefaultConfig(@NonNull Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 10549, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        ImageConfig config = new ImageConfig.Builder()
                .build();
        initWithConfig(context, config);

    }

    public static boolean isInitialized() {
        return initialized;
    }


    public void loadImageWithOption(@NonNull final DYImageOption option) {
        if (PatchProxy.proxy(new Object[]{option}, this, patchRedirect, false, 10552, new Class[]{DYImageOption.class}, Void.TYPE).isSupport) {
            return;
        }
        // @NonNull is not enforced at runtime, so a null option can still arrive and is dropped
        // silently.
        if (option == null) {
            return;
        }
        loader.loadImageWithOption(option);
    }



    public void loadImageResource(Context context, DYImageView image, @NonNull final Integer drawable) {
        if (PatchProxy.proxy(new Object[]{context, image, drawable}, this, patchRedirect, false, 10553, new Class[]{Context.class, DYImageView.class, Integer.class}, Void.TYPE).isSupport) {
            return;
        }
        // The only loader call that also requires a non-null context.
        if (image == null || context == null) {
            return;
        }
       loader.loadResourceInto(context,image,drawable);

    }

    public void loadImageInto(Context context, DYImageView image, String path) {
        if (PatchProxy.proxy(new Object[]{context, image, path}, this, patchRedirect, false, 10554, new Class[]{Context.class, DYImageView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (image == null) {
            return;
        }
        loader.loadImageInto(context,image,path);
    }

    public void loadImageWithFlag(Context context, DYImageView image, String path, boolean isGif) {
        if (PatchProxy.proxy(new Object[]{context, image, path, new Byte(isGif ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10555, new Class[]{Context.class, DYImageView.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (image == null) {
            return;
        }
        loader.loadImageWithFlag(context,image,path,isGif);
    }

    public void loadImageWithListener(Context context, DYImageView image, String path, final OnLoadListener listener) {
        if (PatchProxy.proxy(new Object[]{context, image, path, listener}, this, patchRedirect, false, 10556, new Class[]{Context.class, DYImageView.class, String.class, OnLoadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        if (image == null) {
            return;
        }
        loader.loadImageWithListener(context,image,path,listener);
    }

    /**
     * Takes radius before path, while the Loader takes path before radius; the call below swaps
     * them back.
     */
    public void loadImageWithRadius(Context context, DYImageView image, int radius, String path) {
        if (PatchProxy.proxy(new Object[]{context, image, new Integer(radius), path}, this, patchRedirect, false, 10557, new Class[]{Context.class, DYImageView.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (image == null) {
            return;
        }
        loader.loadImageWithRadius(context,image,path,radius);

    }

    public void loadImageSimple(Context context, DYImageView image, String path) {
        if (PatchProxy.proxy(new Object[]{context, image, path}, this, patchRedirect, false, 10558, new Class[]{Context.class, DYImageView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Passes a null listener, so the loader's loadImageWithCallback must accept one.
        loadImageWithCallback(context, image, path, null);
    }

    public void loadImageWithCallback(Context context, DYImageView image, String path, OnLoadListener listener) {
        if (PatchProxy.proxy(new Object[]{context, image, path, listener}, this, patchRedirect, false, 10559, new Class[]{Context.class, DYImageView.class, String.class, OnLoadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        if (image == null) {
            return;
        }
        loader.loadImageWithCallback(context,image,path,listener);
    }

    public void loadResource(Context context,ImageView image, @DrawableRes @Nullable @RawRes Integer drawable) {
        if (PatchProxy.proxy(new Object[]{context,image, drawable}, this, patchRedirect, false, 10560, new Class[]{Context.class,ImageView.class, Integer.class}, Void.TYPE).isSupport) {
            return;
        }
        if (image == null) {
            return;
        }

        loader.loadResource(context,image,drawable);
    }

    public void loadImage(Context context,ImageView image, String path) {
        if (PatchProxy.proxy(new Object[]{context,image, path}, this, patchRedirect, false, 10561, new Class[]{Context.class,ImageView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (image == null) {
            return;
        }
        loader.loadImage(context,image,path);
    }

    @Deprecated
    public void cancelLoad(View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, patchRedirect, false, 10562, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // No null check on target; the loader receives whatever is passed.
        loader.cancelRequest(target);
    }

    public void clearMemoryCache() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10563, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        loader.clearMemoryCache();
    }

    public void loadBitmap(Context context,String url,OnBitmapListener listener){
        if (PatchProxy.proxy(new Object[]{context, url,listener}, this, patchRedirect, false, 10564, new Class[]{Context.class, String.class, OnBitmapListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // A rejected request returns without calling the listener, so the caller gets none of
        // onBitmap, complete or error.
        if(TextUtils.isEmpty(url)||listener==null) {
            return;
        }

        loader.fetchBitmap(context,url,listener);
    }

    public void loadBitmapSized(Context context,String url,int size,OnBitmapListener listener){
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(size), listener}, this, patchRedirect, false, 10565, new Class[]{Context.class, String.class, Integer.TYPE, OnBitmapListener.class}, Void.TYPE).isSupport) {
            return;
        }
        if(TextUtils.isEmpty(url)||listener==null) {
            return;
        }
        // size is passed to the loader as its reqSize.
        loader.fetchBitmapSized(context,url,size,listener);
    }

    public long getCacheSize2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10566, new Class[0], Long.TYPE);
        if (result.isSupport) {
            return ((Long) result.result).longValue();
        }
        // The only way the loader's getCacheSize is reached through this class.
        return loader.getCacheSize();
    }


    /**
     * Neither callback carries data; which one fires, and on which thread, is decided by the
     * loader.
     */
    public interface OnLoadListener {
        PatchRedirect patchRedirect = null;

        void onSuccess();

        void onError();
    }

    /**
     * The order and thread of these three callbacks are decided by the loader.
     */
    public interface OnBitmapListener  {
        PatchRedirect patchRedirect = null;

        void onBitmap(Bitmap bitmap);

        void complete();

        void error();
    }

}
