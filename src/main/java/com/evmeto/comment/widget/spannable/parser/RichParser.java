/*
 * Turns a rich-text protocol string into Android spannable text for display and editing.
 * parseDisplayText and parseRichText both get a RichElement list from parseElements, which hands
 * the work to the SpannableParserHelper singleton. They then append one piece per element, using
 * buildUserSpan, buildTopicSpan, buildLinkSpan or buildImageSpan for interactive pieces.
 * parseHighlights instead keeps the text as it is and lays spans over regex matches for mentions,
 * topics and the placeholder tags chosen by a bit mask. Each parsing and building method first
 * offers its call to PatchProxy.proxy and returns that result when isSupport is set, and click
 * spans read clickEnabled and clickListener only when tapped, so the setters also affect spans
 * already built.
 */
package com.evmeto.comment.widget.spannable.parser;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evmeto.comment.R;
import com.evmeto.comment.widget.spannable.bean.RichElement;
import com.evmeto.comment.widget.spannable.utils.SpannableParserHelper;
import com.evmeto.comment.widget.spannable.utils.Util;
import com.evmeto.comment.widget.spannable.widget.EditFeedClickSpan;
import com.evmeto.comment.widget.spannable.widget.EditGroupClickSpan;
import com.evmeto.comment.widget.spannable.widget.EditImageClickSpan;
import com.evmeto.comment.widget.spannable.widget.EditLinkClickSpan;
import com.evmeto.comment.widget.spannable.widget.EditPostClickSpan;
import com.evmeto.comment.widget.spannable.widget.OnRichSpanClickListener;
import com.evmeto.comment.widget.spannable.widget.RichClickSpan;
import com.evmeto.comment.widget.spannable.widget.VerticalCenterImageSpan;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.details.api.LinkInfoBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本解析
 * 
 * 职责：将富文本协议拆解为 {@link RichElement} 列表，并生成 Android Spannable 对象。
 * 特性：支持 @用户、#话题及各种业务模型跳转。
 */
public class RichParser {
    /**
     * Handed to every PatchProxy.proxy call below together with this instance; nothing in this
     * class assigns it.
     */
    public static PatchRedirect patchRedirect;

    /**
     * 占位符：图标 span 所在的位置
     */
    public static final String OBJECT_REPLACEMENT_CHAR = "\uFFFC";

    /** 匹配表情标签的正则 */
    public static final String EMOJI_PATTERN = "\\[[\\u4e00-\\u9fa5\\d]+?\\]";
    /** 匹配 @用户 的正则 */
    public static final String MENTION_PATTERN = "@[\\u4e00-\\u9fa5\\w-]{2,30}";
    /** 匹配 #话题 的正则 */
    public static final String TOPIC_PATTERN = "#[^#]+#";

    /**
     * Source for every color and drawable lookup done through ContextCompat; set once by the
     * constructor.
     */
    public Context context;
    /**
     * Read when a span is tapped rather than when it is built, so a listener set after parsing
     * still receives clicks; while it is null, taps do nothing beyond the span's own handling.
     */
    public OnRichSpanClickListener clickListener; // 富文本点击事件监听器
    /**
     * Also read at tap time: false makes every click span built here stop right after its
     * super.onClick, so the listener is not called.
     */
    public boolean clickEnabled = true; // 是否启用点击
    
    // 编辑模式下各类卡片的占位文本
    public final static String LINK_TAG = OBJECT_REPLACEMENT_CHAR + "网页链接";
    /**
     * Each tag is the object replacement character followed by a label. parseHighlights compiles
     * these tags directly as regex patterns, which matches them literally because none of their
     * characters is a regex metacharacter, and puts an icon over the first character only.
     */
    public final static String IMAGE_TAG = OBJECT_REPLACEMENT_CHAR + "查看图片";
    public final static String POST_TAG = OBJECT_REPLACEMENT_CHAR + "帖子详情";
    public final static String FEED_TAG = OBJECT_REPLACEMENT_CHAR + "动态详情";
    public final static String GROUP_TAG = OBJECT_REPLACEMENT_CHAR + "小组详情";

    public RichParser(Context context) {
        this.context = context;
    }

    // 是否启用点击
    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    // 设置富文本 span 的点击监听器
    public void setClickListener(OnRichSpanClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 构建展示用富文本
     * 
     * @param richText 原始协议文本
     * @param isPreview 为 true 时不生成交互 span，仅显示文字
     * @return 构造好的带样式的文本
     */
    public SpannableStringBuilder parseDisplayText(String richText, boolean isPreview) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy call; when isSupport is set, the
        // proxy result replaces the whole method body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{richText, new Byte(isPreview ? (byte) 1 : (byte) 0)},
                this, patchRedirect, false, 7158, new Class[]{String.class, boolean.class},
                SpannableStringBuilder.class);
        if (result.isSupport) {
            return (SpannableStringBuilder) result.result;
        }
        // A fresh builder is made on each call; unlike parseRichText, there is no cache lookup
        // here.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<RichElement> elements = parseElements(richText);

        // Each element appends one piece in list order, so the output follows the element order.
        // In preview mode no spans are added: user, topic, post, feed and group keep their display
        // text, while link and img become fixed bracketed labels whatever their display text.
        for (RichElement element : elements) {
            switch (element.type) {
                case "user":
                    if (isPreview) {
                        builder.append(element.displayText);
                    } else {
                        builder.append(buildUserSpan(element));
                    }
                    break;
                case "topic":
                    if (isPreview) {
                        builder.append(element.displayText);
                    } else {
                        builder.append(buildTopicSpan(element));
                    }
                    break;
                case "link":
                    if (isPreview) {
                        builder.append("[网页链接]"); // 链接简化表示
                    } else {
                        builder.append(buildLinkSpan(element));
                    }
                    break;
                case "img":
                    if (isPreview) {
                        builder.append("[图片]"); // 图片简化表示
                    } else {
                        builder.append(buildImageSpan(element));
                    }
                    break;
                case "post":
                case "feed":
                case "group":
                    if (isPreview) {
                        builder.append(element.displayText);
                    } else {
                        // Post, feed and group cards share the link builder, so they get the same
                        // link icon, link color and listener callback, each with its own element.
                        builder.append(buildLinkSpan(element));
                    }
                    break;
                // Any other type falls back to its display text in both modes.
                default:
                    builder.append(element.displayText);
                    break;
            }
        }
        return builder;
    }

    /**
     * 内容区域可点击富文本
     * 
     * @param richText 原始协议文本
     * @return 构造好的富文本可交互 span
     */
    public SpannableStringBuilder parseRichText(String richText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{richText}, this, patchRedirect, false, 7157,
                new Class[]{String.class}, SpannableStringBuilder.class);
        if (result.isSupport) {
            return (SpannableStringBuilder) result.result;
        }
        // The MD5 hex of the raw text is the cache key, so identical input strings map to the same
        // entry.
        String hash = Util.md5Hex(richText);
        // 尝试从缓存中获取以避免重复解析
        SpannableStringBuilder cached = SpannableParserHelper.getInstance().getCachedBuilder(hash);
        // On a hit the cached builder is returned at once and parseElements is skipped entirely.
        if (cached != null) {
            return cached;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<RichElement> elements = parseElements(richText);

        // This is the same mapping as the non-preview branch of parseDisplayText; the text case
        // and the default produce the same result.
        for (RichElement element : elements) {
            switch (element.type) {
                case "user":
                    builder.append(buildUserSpan(element));
                    break;
                case "topic":
                    builder.append(buildTopicSpan(element));
                    break;
                case "link":
                    builder.append(buildLinkSpan(element));
                    break;
                case "img":
                    builder.append(buildImageSpan(element));
                    break;
                case "post":
                case "feed":
                case "group":
                    builder.append(buildLinkSpan(element));
                    break;
                case "text":
                    builder.append(element.displayText);
                    break;
                default:
                    builder.append(element.displayText);
                    break;
            }
        }
        return builder;
    }

    /**
     * 编辑模式高亮
     * 
     * @param text 原始协议文本
     * @param mode 按位标识需要处理的占位类型
     */
    public SpannableStringBuilder parseHighlights(String text, int mode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Integer(mode)}, this, patchRedirect, false,
                7156, new Class[]{String.class, int.class}, SpannableStringBuilder.class);
        if (result.isSupport) {
            return (SpannableStringBuilder) result.result;
        }
        // Works on the raw text rather than on parsed elements. setSpan never changes characters,
        // so the match offsets found below stay valid while spans are added inside the loops.
        SpannableStringBuilder builder = SpannableStringBuilder.valueOf(text);
        Matcher matcher;

        // 1. 处理用户和话题（基础高亮）
        matcher = Pattern.compile(MENTION_PATTERN).matcher(builder);
        // The mention pattern takes '@' plus 2 to 30 CJK ideographs, word characters or hyphens,
        // matched greedily. In "@张三 你好" the match is "@张三", ending at the space, while a lone "@张"
        // fails the two-character minimum.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            builder.setSpan(
                    new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The topic pattern needs a closing '#': "#旅行#abc" highlights "#旅行#". In "#a#b#" only
        // "#a#" matches, because the search resumes after the consumed closing mark and "b#" has
        // no opening one.
        matcher = Pattern.compile(TOPIC_PATTERN).matcher(builder);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            builder.setSpan(
                    new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 处理各类占位标记，图标只覆盖占位符本身
        if ((mode & 1) == 1) {
            // Mode bit 1 selects link tags, and the following blocks use 2, 4, 8 and 16 for image,
            // post, feed and group. Mode 3 therefore handles link and image tags, and mode 0
            // leaves only mentions and topics highlighted.
            matcher = Pattern.compile(LINK_TAG).matcher(builder);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // The icon covers only the placeholder at start, while the click span set next
                // covers the whole tag, label included. A link tag found at 5 gets the icon over
                // [5,6) and the click span over [5,10).
                builder.setSpan(
                        new VerticalCenterImageSpan(
                                ContextCompat.getDrawable(context, R.drawable.content_span_link)),
                        start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new EditLinkClickSpan(
                        ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Image tags get the picture drawable instead of the link icon.
        if ((mode & 2) == 2) {
            matcher = Pattern.compile(IMAGE_TAG).matcher(builder);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                builder.setSpan(
                        new VerticalCenterImageSpan(
                                ContextCompat.getDrawable(context, R.drawable.content_span_pic)),
                        start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new EditImageClickSpan(
                        ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if ((mode & 4) == 4) {
            // Post, feed and group tags reuse the link icon and differ only in their click span
            // class.
            matcher = Pattern.compile(POST_TAG).matcher(builder);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                builder.setSpan(
                        new VerticalCenterImageSpan(
                                ContextCompat.getDrawable(context, R.drawable.content_span_link)),
                        start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new EditPostClickSpan(
                        ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if ((mode & 8) == 8) {
            matcher = Pattern.compile(FEED_TAG).matcher(builder);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                builder.setSpan(
                        new VerticalCenterImageSpan(
                                ContextCompat.getDrawable(context, R.drawable.content_span_link)),
                        start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new EditFeedClickSpan(
                        ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if ((mode & 16) == 16) {
            matcher = Pattern.compile(GROUP_TAG).matcher(builder);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                builder.setSpan(
                        new VerticalCenterImageSpan(
                                ContextCompat.getDrawable(context, R.drawable.content_span_link)),
                        start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new EditGroupClickSpan(
                        ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The result keeps the original characters unchanged; with no matches it carries no spans.
        return builder;
    }

    /**
     * 为单个元素构建可点击 Span
     * 
     * @param element 富文本元素
     * @return 构建完成的 SpannableString 对象
     */
    private SpannableString buildUserSpan(final RichElement element) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{element}, this, patchRedirect, false, 7159,
                new Class[]{RichElement.class}, SpannableString.class);
        if (result.isSupport) {
            return (SpannableString) result.result;
        }
        // The click span covers the whole display text, from 0 to its length.
        SpannableString spannable = new SpannableString(element.displayText);
        spannable.setSpan(
                new RichClickSpan(ContextCompat.getColor(context,
                        R.color.yb_span_highlight_default)) {
                    @Override
                    public void onClick(View widget) {
                        // super.onClick runs even when clicks are disabled, because the flag is
                        // checked only afterwards.
                        super.onClick(widget);
                        if (!clickEnabled) {
                            return;
                        }
                        if (clickListener != null) {
                            clickListener.onRichSpanClick(widget, element);
                        }
                    }
                }, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Same shape as buildUserSpan: one click span in the highlight color over the full topic text,
     * which forwards the element to the listener at tap time.
     */
    private SpannableString buildTopicSpan(final RichElement element) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{element}, this, patchRedirect, false, 7160,
                new Class[]{RichElement.class}, SpannableString.class);
        if (result.isSupport) {
            return (SpannableString) result.result;
        }
        SpannableString spannable = new SpannableString(element.displayText);
        spannable.setSpan(
                new RichClickSpan(ContextCompat.getColor(context,
                        R.color.yb_span_highlight_default)) {
                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                        if (!clickEnabled) {
                            return;
                        }
                        if (clickListener != null) {
                            clickListener.onRichSpanClick(widget, element);
                        }
                    }
                }, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private SpannableString buildLinkSpan(final RichElement element) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{element}, this, patchRedirect, false, 7163,
                new Class[]{RichElement.class}, SpannableString.class);
        if (result.isSupport) {
            return (SpannableString) result.result;
        }
        // The placeholder and a space are prefixed, so the text is two characters longer than the
        // display text. For "标题" it is 4 characters, with the icon on [0,1) and the click span on
        // [0,4), icon and space included.
        SpannableString spannable = new SpannableString(OBJECT_REPLACEMENT_CHAR + " " + element.displayText);
        // 使用 VerticalCenterImageSpan 辅助图标与文字垂直居中
        spannable.setSpan(
                new VerticalCenterImageSpan(
                        ContextCompat.getDrawable(context, R.drawable.icon_link_nor)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(
                new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_link_color)) {
                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                        if (!clickEnabled) {
                            return;
                        }
                        if (clickListener != null) {
                            clickListener.onRichSpanClick(widget, element);
                        }
                    }
                }, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Same layout as buildLinkSpan, but with the picture drawable and the default highlight color.
     */
    private SpannableString buildImageSpan(final RichElement element) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{element}, this, patchRedirect, false, 7161,
                new Class[]{RichElement.class}, SpannableString.class);
        if (result.isSupport) {
            return (SpannableString) result.result;
        }
        SpannableString spannable = new SpannableString(OBJECT_REPLACEMENT_CHAR + " " + element.displayText);
        spannable.setSpan(
                new VerticalCenterImageSpan(
                        ContextCompat.getDrawable(context, R.drawable.content_span_pic)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RichClickSpan(ContextCompat.getColor(context,
                R.color.yb_span_highlight_default)) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                if (!clickEnabled) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onRichSpanClick(widget, element);
                }
            }
        }, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 从 LinkInfoBean 列表中构建连接 Span
     */
    public SpannableString buildLinkSpanFromList(List<LinkInfoBean> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 7162,
                new Class[]{List.class}, SpannableString.class);
        if (result.isSupport) {
            return (SpannableString) result.result;
        }
        // Only the first entry is used. A null or empty list, or a first entry missing its title
        // or id, yields an empty SpannableString.
        if (list != null && !list.isEmpty()) {
            LinkInfoBean link = list.get(0);
            if (!TextUtils.isEmpty(link.getContentTitle()) && !TextUtils.isEmpty(link.getContentId())) {
                RichElement richElement = new RichElement();
                richElement.type = "link";
                richElement.displayText = link.getContentTitle();
                // The content id is stored as the url, and the element then goes through
                // buildLinkSpan like a parsed link.
                richElement.url = link.getContentId();
                return buildLinkSpan(richElement);
            }
        }
        return new SpannableString("");
    }

    /**
     * 将字符串拆解为 RichElement 列表
     * 
     * @param text 原始富文本
     * @return 元素列表
     */
    @SuppressWarnings("unchecked")
    public List<RichElement> parseElements(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 7164,
                new Class[]{String.class}, List.class);
        if (result.isSupport) {
            return (List<RichElement>) result.result;
        }
        // The split is done by the SpannableParserHelper singleton; this method adds only the
        // PatchProxy check in front of it.
        return SpannableParserHelper.getInstance().parseElements(text);
    }
}
