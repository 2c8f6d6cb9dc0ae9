/*
 * Draws its drawable centred on the middle of the text line instead of on the baseline. The
 * constructor sizes the drawable once to its intrinsic width and height.
 */
package com.evmeto.comment.widget.spannable.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class VerticalCenterImageSpan extends ImageSpan {

	public static PatchRedirect patchRedirect;

	public VerticalCenterImageSpan(Drawable drawable) {
		super(drawable);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	/**
	 * 将图片绘制在文字行的垂直居中位置
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

		PatchRedirect patchRedirect = VerticalCenterImageSpan.patchRedirect;

		if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, patchRedirect, false, 7144, new Class[]{Canvas.class, CharSequence.class, int.class, int.class, float.class, int.class, int.class, int.class, Paint.class}, Void.TYPE).isSupport)
			return;

		Drawable drawable = getDrawable();
		// save and restore keep the translation from shifting anything drawn on the canvas
		// afterwards.
		canvas.save();
		Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
		// The text middle is y plus the average of ascent (negative) and descent, and half the
		// image height is then subtracted. Example: y=40, ascent=-30 and descent=8 give
		// (40+40+8-30)/2=29, minus 10 for a 20px image, so the image top is at 19.
		int transY = ((y + y + fmInt.descent + fmInt.ascent) / 2) - drawable.getBounds().bottom / 2;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
