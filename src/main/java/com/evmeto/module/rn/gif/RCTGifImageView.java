/*
 * Defines the native view behind the GifImage component; each constructor only forwards to the
 * matching DYImageView constructor, so all image display comes from DYImageView.
 */
package com.evmeto.module.rn.gif;

import android.content.Context;
import android.util.AttributeSet;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.image.view.DYImageView;

public class RCTGifImageView extends DYImageView {

    public static PatchRedirect patchRedirect;

    public RCTGifImageView(Context context) {
        super(context);
    }

    public RCTGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCTGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
