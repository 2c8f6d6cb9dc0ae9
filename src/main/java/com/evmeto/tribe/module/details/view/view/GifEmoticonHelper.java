package com.evmeto.tribe.module.details.view.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Plays animated GIF icons (from the assets) inside text spans. A drawable is loaded once per
 * asset name and size and shared; text views attached to the helper are redrawn on every frame
 * until they are detached.
 */
public class GifEmoticonHelper implements Drawable.Callback {

    private static volatile GifEmoticonHelper instance;

    private final Map<String, GifDrawable> drawables = new HashMap<>();
    private final Map<TextView, Boolean> attachedViews = new WeakHashMap<>();

    public static GifEmoticonHelper getInstance() {
        if (instance == null) {
            synchronized (GifEmoticonHelper.class) {
                if (instance == null) {
                    instance = new GifEmoticonHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The GIF of the given asset, sized sizeDp x sizeDp, playing. Null when the asset can't be
     * read.
     */
    public GifDrawable getGifDrawable(Context context, int sizeDp, String assetName) {
        String key = assetName + "@" + sizeDp;
        GifDrawable drawable = drawables.get(key);
        if (drawable != null && !drawable.isRecycled()) {
            return drawable;
        }
        try {
            drawable = new GifDrawable(context.getAssets(), assetName);
        } catch (IOException | RuntimeException | UnsatisfiedLinkError e) {
            return null;
        }
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        drawable.setBounds(0, 0, size, size);
        drawable.setCallback(this);
        drawable.start();
        drawables.put(key, drawable);
        return drawable;
    }

    /**
     * The text view is redrawn with each new GIF frame.
     */
    public void attachTextView(TextView textView) {
        if (textView != null) {
            attachedViews.put(textView, Boolean.TRUE);
        }
    }

    public void detachTextView(TextView textView) {
        if (textView != null) {
            attachedViews.remove(textView);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        for (TextView textView : attachedViews.keySet()) {
            if (textView != null) {
                textView.invalidate();
            }
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        for (TextView textView : attachedViews.keySet()) {
            if (textView != null) {
                textView.postDelayed(what, Math.max(0, when - android.os.SystemClock.uptimeMillis()));
                return;
            }
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        for (TextView textView : attachedViews.keySet()) {
            if (textView != null) {
                textView.removeCallbacks(what);
            }
        }
    }
}
