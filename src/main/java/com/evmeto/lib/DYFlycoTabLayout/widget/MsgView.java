/*
 * Badge text view whose background is one GradientDrawable owned by the view. Every setter stores
 * its value and calls setBgSelector, which writes the color, corner radius and stroke into that
 * drawable and sets it as the background again. While isRadiusHalfHeight is true, each layout pass
 * replaces the corner radius with half the current height. A radius given through setCornerRadius
 * therefore lasts only until the next layout.
 */
package com.evmeto.lib.DYFlycoTabLayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Unread badge: a text on a rounded, optionally stroked, solid background. With radius-half-height
 * the corners are half the height (a pill or a circle); with width-height-equal a short text gives
 * a circle.
 */
public class MsgView extends AppCompatTextView {
    /**
     * Reused for every change rather than recreated; setBgSelector changes it in place and sets it
     * again.
     */
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor = Color.parseColor("#FD481F");
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor = Color.WHITE;
    private boolean isRadiusHalfHeight = true;
    private boolean isWidthHeightEqual = true;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setIncludeFontPadding(false);
        // Applies the defaults (the orange-red fill, no stroke, zero radius) before the first
        // layout can set the half-height radius.
        setBgSelector();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isRadiusHalfHeight) {
            // Example: a laid-out height of 30 px gives a radius of 15 px; an odd height of 31 px
            // also gives 15, because of integer division.
            setCornerRadius(getHeight() / 2);
        } else {
            setBgSelector();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        setBgSelector();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        setBgSelector();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        setBgSelector();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        setBgSelector();
    }

    public void setIsRadiusHalfHeight(boolean half) {
        isRadiusHalfHeight = half;
        // A newly set flag shows only at the next layout; this call redraws with the radius stored
        // so far.
        setBgSelector();
    }

    public void setIsWidthHeightEqual(boolean equal) {
        isWidthHeightEqual = equal;
        setBgSelector();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    public boolean isWidthHeightEqual() {
        return isWidthHeightEqual;
    }

    public void setBgSelector() {
        background.setColor(backgroundColor);
        background.setCornerRadius(cornerRadius);
        background.setStroke(strokeWidth, strokeColor);
        setBackground(background);
    }
}
