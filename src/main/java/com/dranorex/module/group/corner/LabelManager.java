/*
 * Builds a TextView's content from a list of labels followed by the body text. Labels of type 1
 * become IconTextSpan tags at once, while labels of type 2 are fetched as bitmaps through
 * DYImageLoader and later inserted as ImageLabelSpan images into the same builder. Bolding applies
 * a StyleSpan to the body alone when there are labels, and the bold typeface to the whole view
 * when there are none.
 */
package com.dranorex.module.group.corner;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.utils.DYNumberUtils;
import com.dranorex.api.group.bean.LabelInfo;

import java.util.Iterator;
import java.util.List;

public class LabelManager {

    public static PatchRedirect patchRedirect;

    /**
     * 不带加粗
     */
    public static void setLabels(TextView textView, String text, List<LabelInfo> labels) {
        if (PatchProxy.proxy(new Object[]{textView, text, labels}, null, patchRedirect, true, 4859, new Class[]{TextView.class, String.class, List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Same as applyLabels with bolding off.
        applyLabels(textView, text, labels, false);
    }

    public static void applyLabels(TextView textView, String text, List<LabelInfo> labels, boolean isBold) {
        if (PatchProxy.proxy(new Object[]{textView, text, labels, Byte.valueOf(isBold ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 4860, new Class[]{TextView.class, String.class, List.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Without labels no spannable is built, and the plain text goes straight to the view.
        if (labels == null || labels.isEmpty()) {
            if (isBold) {//没有标签 又有加粗指令的情况
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            textView.setText(text);
            return;
        }
        // Final so the image callback can still insert into it after this method has returned.
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        Iterator<LabelInfo> it = labels.iterator();
        while (it.hasNext()) {
            LabelInfo label = it.next();
            // A text label needs a non-empty name and a style, whose two color strings go to the
            // span.
            if (label != null && label.type == 1 && !TextUtils.isEmpty(label.name) && label.style != null) {
                String name = label.name;
                builder.append(name);
                // The span covers exactly the name just appended, from the length before the
                // append to the new end.
                builder.setSpan(new IconTextSpan(textView.getContext(), label.style.background_color, label.style.text_color, label.name), builder.length() - name.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (label != null) {
                // Type 2 is fetched as a bitmap asynchronously, and its span is inserted at this
                // label's position from the callback, not in this loop. Null items and other types are skipped.
                if (label.type == 2 && !TextUtils.isEmpty(label.imgUrl) && label.style != null && label.style.isValid()) {
                    // Recorded before anything later is appended, so the image lands ahead of any
                    // later labels and the body; it is the only position the callback uses.
                    final int start = builder.length();
                    DYImageLoader.getInstance().loadBitmap(textView.getContext(), label.imgUrl, new DYImageLoader.OnBitmapListener() {

                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 4219, new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            if (bitmap != null) {
                                // Scaled to the style's width and height, each converted with
                                // DYNumberUtils.toInt.
                                bitmap = Bitmap.createScaledBitmap(bitmap, DYNumberUtils.toInt(label.style.width), DYNumberUtils.toInt(label.style.height), true);
                                // The image replaces the placeholder "picture" and is followed by
                                // one space. The view is set again only while it still shows these
                                // labels, not once a list has bound it to another item.
                                boolean shown = TextUtils.equals(textView.getText(), builder);
                                // The comparison has to come first, since once the builder grows
                                // it no longer matches what the view shows.
                                builder.insert(start, "picture ");
                                // The span covers the seven placeholder characters; the trailing
                                // space stays plain text and separates the image from what
                                // follows.
                                builder.setSpan(new ImageLabelSpan(textView.getContext(), bitmap), start, start + "picture".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                if (shown) {
                                    textView.setText(builder);
                                }
                            }
                        }

                        @Override
                        public void complete() {
                        }

                        @Override
                        public void error() {
                        }
                    });
                }
            }
        }
        // The body follows every label appended in the loop.
        builder.append(text);
        if (isBold) {// 只对正文部分加粗
            // Covers only the last text.length() characters, which are the body, so labels are
            // never bolded.
            builder.setSpan(new StyleSpan(Typeface.BOLD), builder.length() - text.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Images still loading are inserted later by their callbacks.
        textView.setText(builder);
    }
}
