package com.evmeto.module.rn.native9patch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.io.File;
import java.net.URI;

/**
 * @Description NinePatchDrawable
 */

public class RCTImageCapInsetView extends AppCompatImageView {
    public static PatchRedirect patchRedirect;

    public RCTImageCapInsetView(Context context) {
        super(context);
    }

    public void setSource(String imageUrl) {
        if (PatchProxy.proxy(new Object[]{imageUrl}, this, patchRedirect, false, 3839, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (imageUrl.startsWith("file://")) {
            try {
                File file = new File(new URI(imageUrl));
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                NinePatchDrawable drawable = NinePatchDrawableUtil.toNinePatchDrawable(bitmap);
                // A null drawable from toNinePatchDrawable clears any existing background.
                this.setBackground(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NinePatchDrawableUtil.loadNinePatch(imageUrl, new NinePatchDrawableUtil.NinePatchCallback() {
                @Override
                public void onLoaded(NinePatchDrawable drawable) {
                    if (PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 3788, new Class[]{NinePatchDrawable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Targets the outer view; a null drawable from a failed load clears its
                    // background.
                    RCTImageCapInsetView.this.setBackground(drawable);
                }
            });
        }
    }
}
