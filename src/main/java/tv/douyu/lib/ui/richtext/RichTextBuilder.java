/*
 * Builds styled text in a SpannableStringBuilder by appending plain text, characters, images and
 * clickable runs, while `offset` tracks where the builder's own appended text ends so each new
 * span covers exactly the characters just added. Color works as a mode: after setColor or
 * setColorRes, every text append wraps its new characters in a ForegroundColorSpan until
 * disableColor or clear turns it off. setTextSize turns on a size that only sizeFirst reads.
 * Clickable runs get a TouchableSpan, and images sit on placeholder text covered by an image span.
 * Most methods first pass their arguments to PatchProxy.proxy and, when the result reports
 * isSupport, return that result instead of running their own body.
 */
package tv.douyu.lib.ui.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 富文本工具类
 */

public class RichTextBuilder {

    /**
     * Text written into the buffer under an image span; its length, 8, is how far offset moves for
     * each image appended through appendBitmap or appendDrawable.
     */
    public static final String bitmapPlaceholder = "[bitmap]";
    /**
     * Passed to every PatchProxy.proxy call in this class together with a per-method number.
     */
    public static PatchRedirect patchRedirect;
    /**
     * The live buffer that every append, span, insert and delete works on; getSpannable hands this
     * same object out.
     */
    public SpannableStringBuilder text;
    public Context context;
    /**
     * When true, text appends, insert, colorAll and colorFirst color their range with `color`, and
     * setClickSpan uses `color` instead of the default link color.
     */
    public boolean colorEnabled = false;
    /**
     * Only sizeFirst checks this; ordinary appends never apply a size.
     */
    public boolean sizeEnabled = false;
    //字体颜色
    public int color;
    //字体大小
    public float textSize;
    //偏移量，也作为点击事件Span范围的标识
    public int offset = 0;

    /**
     * Starts with an empty buffer and offset 0.
     */
    public RichTextBuilder(Context context) {
        text = new SpannableStringBuilder();
        this.context = context;
    }

    /**
     * offset starts at the seeded length, so the first append's spans begin right after the seeded
     * text; the copy constructor keeps any spans the seed already carries.
     */
    public RichTextBuilder(Context context, CharSequence text) {
        this.text = new SpannableStringBuilder(text);
        offset = text.length();
        this.context = context;
    }

    /**
     * Colors [begin, end) only when color mode is on. INCLUSIVE_EXCLUSIVE lets text later inserted
     * at begin take the color, while text at end does not.
     */
    private RichTextBuilder applyColorSpan(int begin, int end) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(int) begin, (int) end}, RichTextBuilder.this, patchRedirect, false, 9536, new Class[]{int.class, int.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        if (colorEnabled) {
            text.setSpan(new ForegroundColorSpan(color), begin, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public RichTextBuilder disableColor() {
        this.colorEnabled = false;
        return this;
    }

    /**
     * The size is in pixels, because sizeFirst builds its AbsoluteSizeSpan with dip set to false.
     */
    public RichTextBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        sizeEnabled = true;
        return this;
    }

    public RichTextBuilder setTextSizeRes(int textSize) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(int) textSize}, RichTextBuilder.this, patchRedirect, false, 9550, new Class[]{int.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // getDimension returns the dimension already converted to pixels as a float, which matches
        // the pixel size setTextSize expects.
        return setTextSize(context.getResources().getDimension(textSize));
    }


    public RichTextBuilder appendChar(char c) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(char) c}, RichTextBuilder.this, patchRedirect, false, 9534, new Class[]{char.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // The character lands at position offset, so the color span covers exactly that one slot
        // before offset moves past it.
        text.append(c);
        applyColorSpan(offset, offset + 1);
        offset++;
        return this;
    }

    /**
     * The parameter hides the field, so `this.text` is the buffer and `text` is the argument.
     * Example: with offset 5, appending "abc" colors 5..8 and leaves offset at 8.
     */
    public RichTextBuilder append(CharSequence text) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, RichTextBuilder.this, patchRedirect, false, 9531, new Class[]{CharSequence.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        this.text.append(text);
        applyColorSpan(offset, offset + text.length());
        offset += text.length();
        return this;
    }

    /**
     * Appends only the slice [start, end) of text. Example: start 2, end 5 adds three characters,
     * colors offset..offset+3 and moves offset by 3.
     */
    public RichTextBuilder appendRange(CharSequence text, int start, int end) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, (int) start, (int) end}, RichTextBuilder.this, patchRedirect, false, 9533, new Class[]{CharSequence.class, int.class, int.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        this.text.append(text, start, end);
        applyColorSpan(offset, offset + end - start);
        offset += end - start;
        return this;
    }

    /**
     * 追加图片
     *
     * @param id             图片资源id
     * @param verticalAlgins {@see ImageSpan.ALIGN_BASELINE ,ImageSpan.ALIGN_BOTTOM}:相对于文字的对齐方式;
     * @return TextBuilder
     */
    public RichTextBuilder appendBitmapResource(int id, int verticalAlgins) {

        // The resource is decoded into a new Bitmap and passed on to appendBitmap.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(int) id, (int) verticalAlgins}, RichTextBuilder.this, patchRedirect, false, 9545, new Class[]{int.class, int.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        return appendBitmap(BitmapFactory.decodeResource(context.getResources(), id), verticalAlgins);
    }

    /**
     * 追加图片
     *
     * @param bitmap           追加的图片
     * @param verticalALignins {@see ImageSpan.ALIGN_BASELINE ,ImageSpan.ALIGN_BOTTOM}:相对于文字的对齐方式
     * @return TextBuilder
     */
    public RichTextBuilder appendBitmap(Bitmap bitmap, int verticalALignins) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, (int) verticalALignins}, RichTextBuilder.this, patchRedirect, false, 9546, new Class[]{Bitmap.class, int.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // The placeholder has to be in the buffer first, because appendAlignedBitmap only places a
        // span over text that is already there and appends nothing itself.
        this.text.append(bitmapPlaceholder);
        // Color mode is not applied to the placeholder; only the image span covers it.
        return appendAlignedBitmap(bitmap, verticalALignins, bitmapPlaceholder);
    }

    /**
     * Precondition: the caller has already appended holder at the current offset. This method sets
     * a span over the next holder.length() characters from offset and then moves offset past them.
     */
    public RichTextBuilder appendAlignedBitmap(Bitmap bitmap, int verticalALignins, String holder) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, (int) verticalALignins, holder}, RichTextBuilder.this, patchRedirect, false, 9547, new Class[]{Bitmap.class, int.class, String.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the image span.
        this.text.setSpan(new AlignCenterImageSpan(context, bitmap, verticalALignins), offset, offset + holder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        offset += holder.length();
        return this;
    }

    public RichTextBuilder appendDrawable(Drawable bitmap, int verticalALignins) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, (int) verticalALignins}, RichTextBuilder.this, patchRedirect, false, 9548, new Class[]{Drawable.class, int.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // Unlike appendBitmap, this path leaves the appending to appendDrawableSpan.
        return appendDrawableSpan(bitmap, verticalALignins, bitmapPlaceholder);
    }

    public RichTextBuilder appendDrawableSpan(Drawable bitmap, int verticalALignins, String holder) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, (int) verticalALignins, holder}, RichTextBuilder.this, patchRedirect, false, 9549, new Class[]{Drawable.class, int.class, String.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // This method appends holder itself, unlike appendAlignedBitmap.
        this.text.append(holder);
        // A drawable's bounds start empty, and ImageSpan sizes and draws the image from those
        // bounds, so the image is set to its intrinsic size here.
        bitmap.setBounds(0, 0, bitmap.getIntrinsicWidth(), bitmap.getIntrinsicHeight());
        this.text.setSpan(new ImageSpan(bitmap, verticalALignins), offset, offset + holder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        offset += holder.length();
        return this;
    }

    public RichTextBuilder appendStringRes(int id) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(int) id}, RichTextBuilder.this, patchRedirect, false, 9535, new Class[]{int.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // getText keeps any styling in the string resource, while appendClickableRes uses
        // getString, which returns plain text.
        append(context.getText(id));
        return this;
    }

    /**
     * 给指定位置添加点击事件
     *
     * @param start    开始位置,包括，以0作为起始位置
     * @param end      结束位置,不包括
     * @param listener 点击事件监听
     * @param data     绑定的数据，用于点击事件监听接收
     * @return RichTextBuilder
     */
    public RichTextBuilder setClickable(int start, int end, TouchableSpan.OnClickListener listener, Object... data) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(int) start, (int) end, listener, data}, RichTextBuilder.this, patchRedirect, false, 9538, new Class[]{int.class, int.class, TouchableSpan.OnClickListener.class, Object[].class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // The test reduces to end > offset, so it skips any range that reaches past the appended
        // text. Example: with offset 10, start 2 and end 12 give 8 < 10 and nothing is set; start
        // 2 and end 9 pass.
        if (offset - start < end - start)
            return this;

        setClickSpan(start, end, listener, data);
        return this;
    }


    /**
     * 追加可点击文本
     *
     * @param id       string资源
     * @param listener 点击事件监听
     * @param data     绑定的数据，用于点击事件监听接收
     * @return RichTextBuilder
     */
    public RichTextBuilder appendClickableRes(int id, TouchableSpan.OnClickListener listener, Object... data) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(int) id, listener, data}, RichTextBuilder.this, patchRedirect, false, 9539, new Class[]{int.class, TouchableSpan.OnClickListener.class, Object[].class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // The resource string is turned into plain text before the clickable append.
        return appendClickableText(context.getString(id), listener, data);
    }

    /**
     * 追加可点击文本
     * Span点击事件和追加文本是不同步的，所以不能操作TextBuilder的错乱情况
     * 因此，可以这样使用append(msg)->setClickSpan(msg.indexOf(after_str),msg.indexOf(after_str)
     * +after_str.length(),listener,data) 但遇到setClickSpan不满足的情况就得用appendClickableRange了 区间左闭右开
     *
     * @param text     需要追加的文本
     * @param start    追加的文本开始位置
     * @param end      追加文本结束位置
     * @param listener 点击事件监听接口
     * @param data     绑定的数据，用于点击事件监听接收
     */
    public RichTextBuilder appendClickableRange(CharSequence text, int start, int end, TouchableSpan.OnClickListener listener, Object... data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, (int) start, (int) end, listener, data}, RichTextBuilder.this, patchRedirect, false, 9541, new Class[]{CharSequence.class, int.class, int.class, TouchableSpan.OnClickListener.class, Object[].class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }
        // Null or empty text appends nothing and leaves offset unchanged.
        if (!TextUtils.isEmpty(text)) {
            int span = end - start;
            // Example: text "abc" with start 0 and end 5 gives span 5 > 3, so the call returns
            // without appending.
            if (span > text.length())
                return this;
            this.text.append(text, start, end);
            // The click span starts at the old offset and covers the new slice. No separate color
            // span is added here; the clickable color comes from setClickSpan.
            setClickSpan(offset, offset + span, listener, data);
            offset += span;
        }
        return this;
    }

    /**
     * 追加可点击文本
     *
     * @param text     需要追加的文本
     * @param listener 点击事件监听接口
     * @param data     绑定的数据，用于点击事件监听接收
     */
    public RichTextBuilder appendClickableText(CharSequence text, TouchableSpan.OnClickListener listener, Object... data) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, listener, data}, RichTextBuilder.this, patchRedirect, false, 9540, new Class[]{CharSequence.class, TouchableSpan.OnClickListener.class, Object[].class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        if (TextUtils.isEmpty(text)) {
            return this;
        }
        // The whole text becomes one clickable run through the range version.
        appendClickableRange(text, 0, text.length(), listener, data);
        return this;
    }

    /**
     * Returns the live buffer, so later calls on this builder keep changing what the caller holds.
     */
    public Spannable getSpannable() {
        return text;
    }

    public Spannable buildSpannable() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, RichTextBuilder.this, patchRedirect, false, 9555, new Class[]{}, Spannable.class);
        if (proxyResult.isSupport) {
            return (Spannable) proxyResult.result;
        }

        // A SpannableString copy of the text and its spans, so later edits to the builder do not
        // show up in it.
        return new SpannableString(text);
    }

    public RichTextBuilder clear() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, RichTextBuilder.this, patchRedirect, false, 9554, new Class[]{}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // Clearing the spans, then the text, then the spans again empties the buffer completely.
        // Color mode goes off and offset returns to 0, while size mode and textSize stay as they
        // were.
        text.clearSpans();
        text.clear();
        text.clearSpans();
        disableColor();
        offset = 0;
        return this;
    }

    public RichTextBuilder delete(int start, int end) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(int) start, (int) end}, RichTextBuilder.this, patchRedirect, false, 9552, new Class[]{int.class, int.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        text.delete(start, end);
        return this;
    }

    public RichTextBuilder insert(CharSequence text, int where) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, (int) where}, RichTextBuilder.this, patchRedirect, false, 9532, new Class[]{CharSequence.class, int.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // Inserts all of text at where; the color span covers only the inserted range.
        this.text.insert(where, text, 0, text.length());
        applyColorSpan(where, where + text.length());
        // Inserted text moves the end of the appended text by its own length, which keeps offset
        // in step when where is at or before offset.
        offset += text.length();
        return this;
    }

    public int length() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, RichTextBuilder.this, patchRedirect, false, 9553, new Class[]{}, int.class);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }

        // Reports the buffer's real length, which can differ from offset after delete.
        return text.length();
    }


    /**
     * 按顺序对重复出现的text设置颜色
     */
    public RichTextBuilder colorAll(String text) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, RichTextBuilder.this, patchRedirect, false, 9543, new Class[]{String.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // Null or empty text, or color mode being off, leaves the buffer unchanged.
        if (TextUtils.isEmpty(text)) return this;
        int i = 0;
        if (colorEnabled) {
            // One String snapshot is enough for the whole search, because adding spans never
            // changes the characters.
            String content = this.text.toString();
            while (i >= 0) {
                int index = content.indexOf(text, i);
                // The search starts again after the end of each match, so matches never overlap.
                // Example: "a-b-a" with "a" colors 0..1 and 4..5, then indexOf returns -1, i is
                // set to -1 and the loop stops. "aaa" with "aa" colors only 0..2.
                i = index + text.length();
                if (index >= 0) {
                    this.text.setSpan(new ForegroundColorSpan(color), index, i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    continue;
                }
                // 未找到时结束循环
                i = index;
            }
        }
        return this;
    }

    @Override
    public String toString() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, RichTextBuilder.this, patchRedirect, false, 9556, new Class[]{}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        return this.text.toString();
    }

    /**
     * 对第一次出现的text设置颜色
     */
    public RichTextBuilder colorFirst(String text) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, RichTextBuilder.this, patchRedirect, false, 9542, new Class[]{String.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        if (TextUtils.isEmpty(text)) return this;
        int i = 0;
        if (colorEnabled) {
            // Only the first match gets a color. When there is no match, i is -1 and no span is
            // set.
            i = this.text.toString().indexOf(text);
            int endIndex = i + text.length();
            if (i >= 0)
                this.text.setSpan(new ForegroundColorSpan(color), i, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public RichTextBuilder sizeFirst(String text) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, RichTextBuilder.this, patchRedirect, false, 9544, new Class[]{String.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        if (TextUtils.isEmpty(text)) return this;
        int i = 0;
        if (sizeEnabled) {
            // Only the first match is sized, and only while size mode is on.
            i = this.text.toString().indexOf(text);
            int endIndex = i + text.length();
            float size = textSize;
            // intValue truncates the float, so 14.7 becomes a 14-pixel span. dip false means
            // pixels.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Float.valueOf(size).intValue(), false);
            if (i >= 0)
                this.text.setSpan(sizeSpan, i, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return this;
    }

    public RichTextBuilder setClickSpan(int start, int end, TouchableSpan.OnClickListener listener, Object... data) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(int) start, (int) end, listener, data}, RichTextBuilder.this, patchRedirect, false, 9537, new Class[]{int.class, int.class, TouchableSpan.OnClickListener.class, Object[].class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // The default color is looked up on every call, even when color mode makes it unused.
        int defaultColor = context.getResources().getColor(TouchableSpan.defaultColorRes);
        int textColor = colorEnabled ? color : defaultColor;
        // Only the first data element reaches the span, and "" stands in when data is null or
        // empty. INCLUSIVE_EXCLUSIVE grows the clickable range for text inserted at start but not
        // at end.
        this.text.setSpan(new TouchableSpan(data != null && data.length != 0 ? data[0] : "", textColor, listener), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }


    /**
     * 用资源文件，可以自由切换不同皮肤的颜色，不用每次点击事件去刷新设置颜色，可以显式调用disableColor在区间内释放颜色使用权
     *
     * @return RichTextBuilder
     */
    public RichTextBuilder setColor(int id) {
        // The argument is stored directly as a color value, with no resource lookup. setColorRes
        // resolves a resource into this value first.
        this.color = id;
        colorEnabled = true;
        return this;
    }

    public RichTextBuilder setColorRes(int id) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(int) id}, RichTextBuilder.this, patchRedirect, false, 9551, new Class[]{int.class}, RichTextBuilder.class);
        if (proxyResult.isSupport) {
            return (RichTextBuilder) proxyResult.result;
        }

        // The color is looked up from resources once, at call time.
        return setColor(context.getResources().getColor(id));
    }
}
