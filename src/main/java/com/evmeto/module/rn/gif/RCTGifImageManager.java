/*
 * Registers a React Native view manager named GifImage. It creates RCTGifImageView instances and
 * loads the image named by the source prop's uri into them through DYImageLoader.
 */
package com.evmeto.module.rn.gif;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.tribe.lib.util.OssImageUtils;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.orhanobut.logger.MasterLog;

public class RCTGifImageManager extends SimpleViewManager<RCTGifImageView> {

    public static PatchRedirect patch$Redirect;

    public static final String TAG = "GifImage";

    @Override
    public RCTGifImageView createViewInstance(ThemedReactContext reactContext) {
        // A patch proxy result with isSupport supplies the view; otherwise a plain RCTGifImageView
        // is built on the themed context.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext}, this, patch$Redirect, false, 3580, new Class[]{ThemedReactContext.class}, RCTGifImageView.class);
        if (result.isSupport) {
            return (RCTGifImageView) result.result;
        }
        return new RCTGifImageView(reactContext);
    }

    @ReactProp(name = "source")
    public void setSource(RCTGifImageView view, ReadableMap source) {
        if (PatchProxy.proxy(new Object[]{view, source}, this, patch$Redirect, false, 3581, new Class[]{RCTGifImageView.class, ReadableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        Context context = view.getContext();

        // Stays empty when source is null or has no uri key, which skips the loading step below.
        String uri = "";
        if (source != null && source.hasKey("uri")) {
            uri = source.getString("uri");
        }

        // Loading runs only when the view's context is a ReactContext and a uri was given. The uri
        // is first passed through OssImageUtils.appendWebpStyle, and any exception is logged under
        // the tag rather than rethrown.
        if (context instanceof ReactContext && !TextUtils.isEmpty(uri)) {
            try {
                DYImageLoader.getInstance().loadImageSimple(context, view, OssImageUtils.appendWebpStyle(uri));
            } catch (Exception e) {
                MasterLog.logThrowableWithTag(TAG, e);
            }
        }
    }

    @Override
    public String getName() {
        return TAG;
    }
}
