/*
 * Reads and edits a single BlockBean span kept at the front of an EditText's text. The three query
 * methods look up BlockBean spans over the whole text and use only the first one returned.
 * setBlock inserts, swaps or removes that span and resets the field's length filter so the span's
 * characters do not count against maxLength. Every method first passes its arguments to
 * PatchProxy.proxy and, when the result reports isSupport, returns that result instead of running
 * its own body.
 */
package com.evmeto.tribe.module.publish.utils;

import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class BlockStyleUtils {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "BlockStyleUtils";

    public static String getBlockText(EditText editText) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{
                editText
        }, null, patchRedirect, true, 8042, new Class[]{
                EditText.class
        }, String.class);
        if (handle.isSupport) {
            return (String) handle.result;
        }
        String blockText = "";
        // An empty string is returned when there is no span or the first entry is null.
        BlockBean[] blocks = editText.getText().getSpans(0, editText.length(), BlockBean.class);
        if (blocks != null && blocks.length > 0) {
            BlockBean bean = blocks[0];
            if (bean != null) {
                blockText = bean.getContent();
            }
        }
        return blockText;
    }

    public static String getTextAfterBlock(EditText editText) {
        PatchProxyResult handle=PatchProxy.proxy(new Object[]{editText},null,patchRedirect,true,8040,new Class[]{EditText.class},String.class);
        if(handle.isSupport){
            return (String)handle.result;
        }
        BlockBean[] blocks = editText.getText().getSpans(0, editText.length(), BlockBean.class);
        if (blocks != null && blocks.length > 0) {
            BlockBean bean = blocks[0];
            // Text is cut at the span's end offset, so for a span ending at 3 in a 9-character
            // text, substring(3, 9) returns the last 6 characters, leading spaces kept.
            int blockEnd = editText.getText().getSpanEnd(bean);
            return editText.getText().toString().substring(blockEnd, editText.length());
        }

        // With no block the whole text is returned trimmed, unlike the block case above, which is
        // not trimmed.
        return editText.getText().toString().trim();
    }

    public static boolean hasBlock(EditText editText) {
        PatchProxyResult handle=PatchProxy.proxy(new Object[]{editText},null,patchRedirect,true,8041,new Class[]{EditText.class},Boolean.TYPE);
        if(handle.isSupport){
            return (Boolean)handle.result;
        }
        BlockBean[] blocks = editText.getText().getSpans(0, editText.length(), BlockBean.class);
        return blocks != null && blocks.length > 0;
    }

    // -1 为移除block
    public static void setBlock(String id, String name, EditText editText, int maxLength, int type) {
        // type -1 removes the first block; any other type inserts one, and the new bean is always
        // built with 1 whatever type was passed.
        PatchProxyResult handle=PatchProxy.proxy(new Object[]{id,name,editText,new Integer(maxLength),new Integer(type)},null,patchRedirect,true,8043,new Class[]{String.class,String.class,EditText.class,Integer.TYPE,Integer.TYPE},Void.TYPE);

        if(handle.isSupport){
            return;
        }
        BlockBean[] blocks = editText.getText().getSpans(0, editText.length(), BlockBean.class);
        if (type != -1) {
            // A null id or name aborts the insert before text or filters are touched.
            if (id == null || name == null) {
                return;
            }

            // An existing block is deleted first and the new span is then inserted at offset 0,
            // even if the old one sat elsewhere.
            if (blocks != null && blocks.length >= 1) {
                BlockBean block = blocks[0];
                int blockStart = editText.getText().getSpanStart(block);
                int blockEnd = editText.getText().getSpanEnd(block);
                BlockBean newBlock = new BlockBean(1, id, name);
                Spannable endSpan = BlockMethod.INSTANCE.createSpannable(newBlock);
                SpannableStringBuilder builder = (SpannableStringBuilder) editText.getText();
                // The limit is raised by the span's own length before the insert so the span fits,
                // e.g. maxLength 140 and a 5-character span give 145.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength + endSpan.length())});
                builder.delete(blockStart, blockEnd);
                builder.replace(0, 0, endSpan);
            } else {
                BlockBean bean = new BlockBean(1, id, name);
                Spannable startSpan = BlockMethod.INSTANCE.createSpannable(bean);
                SpannableStringBuilder builder = (SpannableStringBuilder) editText.getText();
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength + startSpan.length())});
                builder.replace(0, 0, startSpan);
            }
        } else {
            // 移除
            if (blocks != null && blocks.length >= 1) {
                // Reached only when a block exists, so a removal request with no block leaves the
                // text and the filters as they were.
                BlockBean block = blocks[0];
                int start = editText.getText().getSpanStart(block);
                int end = editText.getText().getSpanEnd(block);
                SpannableStringBuilder builder = (SpannableStringBuilder) editText.getText();
                // Removal restores the plain length filter.
                builder.replace(start, end, "");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        }
    }
}
