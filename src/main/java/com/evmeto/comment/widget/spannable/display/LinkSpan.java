/*
 * Turns a URL into an inline image: a link icon from resources followed by the URL text, shortened
 * to at most ten characters plus "..". Both are drawn into a bitmap that becomes this span's
 * drawable. The constructor calls setupDrawable, which calls createLinkBitmap. That method
 * measures the text into textWidth before calling splitText, which reads that field, so the
 * measuring step must come first. The bitmap width, totalWidth, is either the text width or the
 * full screen width, plus the icon width.
 */
package com.evmeto.comment.widget.spannable.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.DisplayMetrics;

import java.util.Arrays;

import com.evmeto.comment.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.DYWindowUtils;

public class LinkSpan extends DynamicDrawableSpan {

    public static PatchRedirect patch$Redirect;

    public Drawable drawable;
    public Context context;
    public float textWidth;
    public float totalWidth;

    /**
     * context must be stored before setupDrawable runs, because createLinkBitmap reads its
     * resources.
     */
    public LinkSpan(Context context, String url, int heightDp) {
        this.context = context;
        setupDrawable(url, heightDp);
    }

    private String[] splitText(String text, Paint textPaint, float lineWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, textPaint, new Float(lineWidth)}, this, patch$Redirect, false, 6760, new Class[]{String.class, Paint.class, Float.TYPE}, String[].class);
        if (result.isSupport) {
            return (String[]) result.result;
        } else {
            // The text comes back as one line when its measured width fits lineWidth. That width
            // is taken from the textWidth field, not from textPaint.
            int c = text.length();
            if (textWidth <= lineWidth) {
                return new String[]{text};
            }

            // Otherwise each character counts as 17, and the running total is passed through
            // DYDensityUtils.dp2px and compared with lineWidth. A line is closed just before the
            // character that pushed it over. Once endIndex reaches the length, the text from the
            // last cut point i to the end is stored.
            int lineCount = (int) Math.ceil(textWidth / lineWidth);
            String[] lines = new String[lineCount];
            int i = 0, startIndex = 0, endIndex = 1, indexCount = 0;
            while (endIndex <= c) {
                int splitTextPaddingWidth = (endIndex - startIndex) * 17;
                if (DYDensityUtils.dp2px(splitTextPaddingWidth) > lineWidth) {
                    lines[indexCount] = text.subSequence(startIndex, endIndex - 1).toString();
                    i = endIndex - 1;
                    indexCount += 1;
                    startIndex = endIndex - 1;
                } else {
                    endIndex += 1;
                    if (endIndex == c) {
                        lines[indexCount] = (String) text.subSequence(i, endIndex);
                    }
                }
            }
            // Slots the loop left unfilled are dropped, so the returned array has no trailing
            // nulls and can be shorter than lineCount.
            int filled = 0;
            while (filled < lines.length && lines[filled] != null) {
                filled++;
            }
            return filled == lines.length ? lines : Arrays.copyOf(lines, filled);
        }
    }

    private float dpToPx(int dpValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(dpValue)}, this, patch$Redirect, false, 6761, new Class[]{Integer.TYPE}, Float.TYPE);
        if (result.isSupport) {
            return (Float) result.result;
        } else {
            // Uses the application context's display density rather than the stored context, so 10
            // dp at density 3 gives 30 px.
            DisplayMetrics metrics = DYLibUtilsConfig.getAppContext().getResources().getDisplayMetrics();
            return dpValue * metrics.density;
        }
    }

    public Bitmap createLinkBitmap(String url, int heightDp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Integer(heightDp)}, this, patch$Redirect, false, 6759, new Class[]{String.class, Integer.TYPE}, Bitmap.class);
        if (result.isSupport) {
            return (Bitmap) result.result;
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            String limitUrl = url;
            // A 12-character url such as "abcdefghijkl" becomes "abcdefghij..", and a url of ten
            // or fewer characters is kept whole.
            if (url.length() > 10) {
                limitUrl = url.substring(0, 10) + "..";
            }
            Paint textPaint = new Paint();
            // The text size is heightDp converted to pixels, while the bitmap is always 24 dp tall
            // whatever heightDp is.
            textPaint.setTextSize(dpToPx(heightDp));
            textPaint.setColor(context.getResources().getColor(R.color.orange_video_link));
            textPaint.setFakeBoldText(false);
            textPaint.setTextSkewX(0);
            textPaint.setAntiAlias(true);
            textPaint.setFilterBitmap(true);
            textPaint.setTextAlign(Paint.Align.LEFT);
            FontMetrics fm = textPaint.getFontMetrics();
            BitmapDrawable lb = (BitmapDrawable) context.getResources()
                    .getDrawable(R.drawable.content_video_hyperlink);
            Bitmap linkBitmap = lb.getBitmap();
            textWidth = measureTextWidth(textPaint, limitUrl);
            String[] lines = splitText(limitUrl, textPaint, (float) DYWindowUtils.getScreenWidth());
            // With one line the bitmap is as wide as the padded text, and with two or more it
            // spans the screen. The icon width is added in both cases.
            totalWidth = lines.length < 2 ? textWidth : DYWindowUtils.getScreenWidth();
            totalWidth += linkBitmap.getWidth();
            Config bimConfig = Config.ARGB_8888;
            Bitmap bitmap = Bitmap.createBitmap(
                    (int) totalWidth,
                    (int) (24 * DYLibUtilsConfig.getAppContext().getResources().getDisplayMetrics().density),
                    bimConfig);
            Canvas bitmapCanvas = new Canvas(bitmap);
            bitmapCanvas.drawColor(Color.TRANSPARENT);
            // The icon is drawn at the left edge 10 pixels down, and the text starts at an x equal
            // to the icon width so the two do not overlap.
            bitmapCanvas.drawBitmap(linkBitmap, 0, 10, textPaint);
            float textHeight = fm.descent - fm.ascent;
            float textheightPos = linkBitmap.getWidth();
            // The first baseline sits one dp above textHeight, and each further line moves down by
            // leading plus textHeight.
            float baselineOffset = textHeight -
                    (1 * DYLibUtilsConfig.getAppContext().getResources().getDisplayMetrics().density);
            for (String line : lines) {
                bitmapCanvas.drawText(line, textheightPos, baselineOffset, textPaint);
                baselineOffset += (fm.leading + textHeight);
            }
            bitmapCanvas.save();
            bitmapCanvas.restore();
            return bitmap;
        }
    }

    public float getTextHeight(Paint p) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{p}, this, patch$Redirect, false, 6763, new Class[]{Paint.class}, Float.TYPE);
        if (result.isSupport) {
            return (Float) result.result;
        } else {
            FontMetrics fm = p.getFontMetrics();
            // ascent is negative, so descent - ascent is the full glyph height.
            return fm.descent - fm.ascent;
        }
    }

    public float getBaselineOffset(Paint p) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{p}, this, patch$Redirect, false, 6764, new Class[]{Paint.class}, Float.TYPE);
        if (result.isSupport) {
            return (Float) result.result;
        } else {
            FontMetrics fm = p.getFontMetrics();
            // leading - ascent is the distance from the top of the line, leading included, down to
            // the baseline.
            return fm.leading - fm.ascent;
        }
    }

    public float measureTextWidth(Paint paint, String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paint, text}, this, patch$Redirect, false, 6762, new Class[]{Paint.class, String.class}, Float.TYPE);
        if (result.isSupport) {
            return (Float) result.result;
        } else {
            // Adds a fixed 30 pixels of padding to the measured width. This padded value is what
            // splitText and totalWidth use.
            return paint.measureText(text) + 30;
        }
    }

    public void setupDrawable(String url, int heightDp) {
        if (!PatchProxy.proxy(new Object[]{url, new Integer(heightDp)}, this, patch$Redirect, false, 6758, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            Bitmap b = createLinkBitmap(url, heightDp);
            if (context != null) {
                drawable = new BitmapDrawable(context.getResources(), b);
            } else {
                drawable = new BitmapDrawable(b);
            }
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // An empty url gives a null bitmap from createLinkBitmap. Clamping the intrinsic sizes
            // at 0 keeps the bounds from going negative.
            if (width <= 0) {
                width = 0;
            }
            if (height <= 0) {
                height = 0;
            }
            drawable.setBounds(0, 0, width, height);
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
