/*
 * Check box that centres its left drawable and its text as one group, by shifting the canvas right
 * before the normal draw.
 */
package com.evmeto.comment.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class DrawableCenterCheckBox extends AppCompatCheckBox {
    public static PatchRedirect patchRedirect;

    public DrawableCenterCheckBox(Context context) {
        super(context);
    }

    public DrawableCenterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 1、重写 onDraw 方法
     * 2、主要是在绘制之前 对画布做translate 象限操作
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 7004, new Class[]{Canvas.class}, Void.TYPE).isSupport) {
            return;
        }

        // The relative start drawable takes priority. The absolute left drawable is used only when
        // no start drawable is set, and with neither the content is drawn unshifted.
        Drawable leftD = getCompoundDrawablesRelative()[0];
        Drawable leftD2 = getCompoundDrawables()[0];
        if (null != leftD) {
            // 计算文字宽度
            float textWidth = getPaint().measureText(getText().toString());
            // 控件宽度-（文字宽度+图片宽度+图片左右padding+总padding+磨平）/2.0f  = 水平向右偏移量；x轴正方向向右
            float dx = (getWidth() - (textWidth + leftD.getIntrinsicWidth() + getCompoundDrawablePadding() + getPaddingStart() + getPaddingEnd())) / 2.0f;
            canvas.translate(dx, 0);
        } else {
            // Same offset, but computed with left and right padding instead of start and end.
            if (null != leftD2) {
                // 计算文字宽度
                float textWidth = getPaint().measureText(getText().toString());
                // 控件宽度-（文字宽度+图片宽度+图片左右padding+总padding+磨平）/2.0f  = 水平向右偏移量；x轴正方向向右
                float dx = (getWidth() - (textWidth + leftD2.getIntrinsicWidth() + getCompoundDrawablePadding() + getPaddingLeft() + getPaddingRight())) / 2.0f;
                canvas.translate(dx, 0);
            }
        }
        // The parent draws on the translated canvas; a negative dx, when the content is wider than
        // the view, shifts it left.
        super.onDraw(canvas);

    }
}
