/*
 * Runs one ScriptIntrinsicBlur pass: the bitmap is wrapped in an input allocation, blurred into an
 * output allocation of the same type, and copied back, so the caller's bitmap is overwritten and
 * returned. The RenderScript context, both allocations and the script are created on each call and
 * released in finally, whether the blur succeeds or throws.
 */
package com.evmeto.lib.image.loader.fresco.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * RenderScript blur (ScriptIntrinsicBlur) of a bitmap in place. The intrinsic accepts radii up to
 * 25; larger ones are clamped. Any failure surfaces as RSRuntimeException so callers can fall back
 * to FastBlur.
 */
public class RSBlur {
    public static PatchRedirect patchRedirect;

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());
            // U8_4 is four bytes per pixel, matching ARGB_8888 bitmaps such as the one
            // BlurPostprocessor creates.
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            // A radius of 40 becomes 25; 0 or a negative radius becomes 1.
            blur.setRadius(Math.max(1, Math.min(25, radius)));
            blur.forEach(output);
            output.copyTo(bitmap);
        } catch (RSRuntimeException e) {
            // Rethrown as it is, so it is not wrapped a second time below.
            throw e;
        } catch (Throwable t) {
            // Any other Throwable, Errors included, is wrapped so callers need to catch only
            // RSRuntimeException to fall back.
            throw new RSRuntimeException(String.valueOf(t));
        } finally {
            // Each object is released only if its creation was reached before a failure.
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
        return bitmap;
    }
}
