/*
 * Draws its text range in a fixed colour with no underline. Both onClick and onClickView are
 * empty, so a click has no effect unless a subclass overrides them.
 */
package com.evmeto.comment.widget.spannable.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class TextViewClickableSpan extends ClickableSpan {

	public static PatchRedirect patchRedirect;

	public int color;

	public TextViewClickableSpan(int color) {
		this.color = color;
	}

	@Override
	public void onClick(View widget) {
	}

	public void onClickView(View view) {

	}

	@Override
	public void updateDrawState(TextPaint ds) {

		PatchRedirect patchRedirect = TextViewClickableSpan.patchRedirect;

		if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, 7096, new Class[]{TextPaint.class}, Void.TYPE).isSupport)
			return;

		// The colour comes from the constructor and replaces the colour the paint would otherwise
		// use.
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
}
