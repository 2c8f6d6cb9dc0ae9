// Stand-in for React Native (com.facebook.react.views.view.ReactViewBackgroundManager), written from the
// project's calls: no JS engine; the container and the bridge record what the app registers and sends.
package com.facebook.react.views.view;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Draws a React view's background: color, border (width, color, style) and corner radius.
 */
public class ReactViewBackgroundManager {
    private final View view;
    private int color;
    private float borderWidth;
    private int borderColor;
    private float borderRadius;
    private final float[] cornerRadii = new float[4];
    private String borderStyle = "solid";

    public ReactViewBackgroundManager(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int color) {
        this.color = color;
        apply();
    }

    public int getBackgroundColor() {
        return color;
    }

    /**
     * Border width of one side (position); the stand-in draws one width all around.
     */
    public void setBorderWidth(int position, float width) {
        this.borderWidth = width;
        apply();
    }

    /**
     * Border color of one side from its RGB and alpha parts, as JS sends them.
     */
    public void setBorderColor(int position, float rgb, float alpha) {
        this.borderColor = ((int) rgb & 0x00FFFFFF) | (((int) alpha) << 24);
        apply();
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        apply();
    }

    /**
     * Radius of one corner (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left).
     */
    public void setBorderRadius(float borderRadius, int position) {
        if (position >= 0 && position < cornerRadii.length) {
            cornerRadii[position] = borderRadius;
        }
        apply();
    }

    /**
     * "solid", "dashed" or "dotted".
     */
    public void setBorderStyle(String style) {
        this.borderStyle = style == null ? "solid" : style;
        apply();
    }

    private void apply() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        boolean perCorner = cornerRadii[0] != 0 || cornerRadii[1] != 0 || cornerRadii[2] != 0 || cornerRadii[3] != 0;
        if (perCorner) {
            drawable.setCornerRadii(new float[]{cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1],
                    cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]});
        } else {
            drawable.setCornerRadius(borderRadius);
        }
        if (borderWidth > 0) {
            float dash = "solid".equals(borderStyle) ? 0 : ("dotted".equals(borderStyle) ? borderWidth : borderWidth * 3);
            drawable.setStroke((int) borderWidth, borderColor, dash, dash);
        }
        view.setBackground(drawable);
    }
}
