/*
 * Image view that runs an AnimationDrawable only while the view is visible. A VISIBLE event caches
 * and starts the current drawable. Any other visibility value stops the cached drawable.
 */
package tv.douyu.lib.ui.image;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class LoadingImageView extends ImageView {

    public static PatchRedirect patchRedirect;
    /**
     * This is the drawable cached on the last VISIBLE event. The stop branch uses it rather than
     * getDrawable(), so if a drawable is swapped in while visible, the older cached one is what
     * gets stopped.
     */
    public AnimationDrawable animationDrawable;

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        // When the PatchProxy result reports isSupport, the body is skipped. Otherwise attaching
        // only defers to ImageView and starts no animation.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9292, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (PatchProxy.proxy(new Object[]{changedView, new Integer(visibility)}, this, patchRedirect, false, 9293, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // The drawable is read and cached on every VISIBLE event, so a drawable set later is
            // picked up. A missing or non-animation drawable is not animated.
            animationDrawable = getDrawable() instanceof AnimationDrawable ? (AnimationDrawable) getDrawable() : null;
            if (animationDrawable != null) animationDrawable.start();
        } else {
            if (animationDrawable != null) animationDrawable.stop();
        }
    }
}
