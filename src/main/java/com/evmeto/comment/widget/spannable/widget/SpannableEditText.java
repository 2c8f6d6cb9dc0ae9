/*
 * An EditText for composing rich posts in which links, images, posts, feeds, groups, mentions and
 * emotions appear as spans that the caret and the delete key treat as whole units. setContent
 * turns stored text into labelled placeholders whose raw values ride on their spans, and
 * getContent puts any such stored value back in place of its span. The five lists setContent fills
 * decide the flags passed to the highlight parser, both there and when pasting. onSelectionChanged
 * and the key listener keep the caret out of span interiors and widen selections to whole spans,
 * while a text watcher reports a typed '#' or '@'. Nearly every method first calls PatchProxy and,
 * when that reports isSupport, returns its result instead of running the body.
 */
package com.evmeto.comment.widget.spannable.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evmeto.comment.R;
import com.evmeto.comment.widget.spannable.ContentManager;
import com.evmeto.comment.widget.spannable.bean.RichElement;
import com.evmeto.comment.widget.spannable.display.EmotionSpan;
import com.evmeto.comment.widget.spannable.parser.RichParser;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.im.component.face.FaceManager;
import com.dranorex.im.component.face.view.ZanyEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableEditText extends ZanyEditText {
    public static PatchRedirect patchRedirect;
    /**
     * Values passed to OnInputChangedListener.onInputChanged: TYPE_AT (0) after a typed '@',
     * TYPE_TOPIC (1) after a typed '#'.
     */
    public static final int TYPE_AT = 0;
    public static final int TYPE_TOPIC = TYPE_AT + 1;
    /**
     * Created in init from ContentManager and shared by setContent and pasteClipboard, so both
     * build spans the same way.
     */
    public RichParser parser;
    /**
     * Last collapsed caret offset handled by onSelectionChanged. When setSelection re-enters at
     * the same offset, the snapping step is skipped.
     */
    public int lastCursorPosition;

    /**
     * Raw values gathered by setContent, one list per placeholder kind. Entries are only appended,
     * and in the shown code only their emptiness is read, by getContentTypeFlags.
     */
    public List<String> webLinks;
    public List<String> imageUrls;
    public List<String> postIds;
    public List<String> feedIds;
    public List<String> groupIds;
    /**
     * Ceiling on the EmotionSpan count that a paste may produce. It is checked only in
     * pasteClipboard.
     */
    public int maxEmojiCount = 50;
    /**
     * Null until a caller sets it. The text watcher checks for null before each call.
     */
    public OnInputChangedListener inputChangedListener;

    public SpannableEditText(Context context) {
        super(context);
        // Both constructors end in init, so the lists, parser and listeners exist before any
        // content is set.
        init();
    }

    public SpannableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7084, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The lists must be created here, before any getContentTypeFlags call, because that method
        // reads their sizes without a null check.
        parser = ContentManager.getInstance().newRichParser(getContext());
        webLinks = new ArrayList<>();
        imageUrls = new ArrayList<>();
        postIds = new ArrayList<>();
        feedIds = new ArrayList<>();
        groupIds = new ArrayList<>();
        setHighlightColor(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_in_touch_edit));
        // The key listener and the text watcher are fields that are initialised before the
        // constructor body runs, so they are non-null when they are registered here.
        setOnKeyListener(keyListener);
        addTextChangedListener(textWatcher);
    }

    public OnKeyListener keyListener = new OnKeyListener() {
        public static PatchRedirect patchRedirect;

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, patchRedirect, false, 6968, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
            if (patchProxyResult.isSupport) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
            // Only a delete key-down with a collapsed caret is handled. Key-up events and other
            // keys fall through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                // With a selection present, returning false lets the normal delete remove it. This
                // is how the second delete press removes a span that the first press selected.
                if (getSelectionStart() != getSelectionEnd()) {
                    return false;
                }

                int cursorPosition = getSelectionStart();
                Spanned text = getText();
                // Gathers only the spans that overlap the text before the caret. The loop then
                // keeps the one whose end is exactly at the caret.
                ClickableSpan[] clickableSpans = text.getSpans(0, cursorPosition, ClickableSpan.class);

                for (ClickableSpan span : clickableSpans) {
                    int spanEnd = text.getSpanEnd(span);
                    // Example: a mention spans 4..9 and the caret is at 9. The first delete
                    // selects 4..9 and consumes the key, and the next delete erases the whole
                    // mention instead of its last character.
                    if (spanEnd == cursorPosition) {
                        // The cursor is hidden while the selection jumps, then shown again.
                        setCursorVisible(false);
                        int spanStart = text.getSpanStart(span);
                        setSelection(spanStart, spanEnd);
                        setCursorVisible(true);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    //输入#或@时通知监听器
    public TextWatcher textWatcher = new TextWatcher() {
        public static PatchRedirect patchRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, 7073, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            // count == 1 means a single character was inserted at start. For example, typing '@'
            // at offset 5 gives start 5 and count 1, so charAt(5) is '@'. Pastes and
            // multi-character replacements do not notify.
            if (count == 1) {
                char inputChar = s.charAt(start + count - 1);
                if (inputChar == '#') {
                    if (inputChangedListener != null) {
                        inputChangedListener.onInputChanged(TYPE_TOPIC);
                    }
                } else if (inputChar == '@') {
                    if (inputChangedListener != null) {
                        inputChangedListener.onInputChanged(TYPE_AT);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void setContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 7086, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The lists are appended to and are not cleared here. Each placeholder's value is also kept
        // by its offset, and goes onto the placeholder's span below.
        List<RichElement> ret = parser.parseElements(content);
        // Plain display text built from the elements. Placeholder offsets are taken from its
        // length before each append, so they match positions in the final string.
        StringBuilder s = new StringBuilder();
        Map<Integer, String> values = new HashMap<>();
        // Each typed element becomes U+FFFC followed by a four-character label, so it takes 5
        // characters. Example: "ab" followed by a link stores the link's rawText under key 2, and
        // the next element starts at 7.
        for (RichElement element : ret) {
            switch (element.type) {
                case "link":
                    values.put(s.length(), element.rawText);
                    s.append("\uFFFC").append("网页链接");
                    webLinks.add(element.rawText);
                    break;
                case "img":
                    values.put(s.length(), element.rawText);
                    s.append("\uFFFC").append("查看图片");
                    imageUrls.add(element.rawText);
                    break;
                case "post":
                    values.put(s.length(), element.rawText);
                    s.append("\uFFFC").append("帖子详情");
                    postIds.add(element.rawText);
                    break;
                case "feed":
                    values.put(s.length(), element.rawText);
                    s.append("\uFFFC").append("动态详情");
                    feedIds.add(element.rawText);
                    break;
                case "group":
                    values.put(s.length(), element.rawText);
                    s.append("\uFFFC").append("小组详情");
                    groupIds.add(element.rawText);
                    break;
                // Untyped elements contribute their displayText, and no value or list entry is
                // recorded for them.
                default:
                    s.append(element.displayText);
                    break;
            }
        }

        // The flags already include the kinds found in this content, because the lists were filled
        // in the loop above.
        SpannableStringBuilder display = parser.parseHighlights(s.toString(), getContentTypeFlags());
        // A placeholder keeps its own value, so deleting one does not shift the others.
        for (RichClickSpan span : display.getSpans(0, display.length(), RichClickSpan.class)) {
            // Looks up the value by the span's start offset. A RichClickSpan that does not start
            // on a recorded placeholder offset gets null.
            span.value = values.get(display.getSpanStart(span));
        }
        FaceManager.handleFaceText(this, display, false);
        // Puts the caret at the end of the editor's current text.
        Selection.setSelection(getText(), getText().length());
    }

    /**
     * 插入@某人
     */
    public void insertMention(String mentionUser, boolean overlap) {
        if (PatchProxy.proxy(new Object[]{mentionUser, new Byte(overlap ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7085, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Example: the caret is at 6. With overlap the replaced range is 5..6, so the character
        // before the caret is overwritten by the mention. Without overlap the mention is inserted
        // at 6. The clamp keeps a caret at 0 from giving -1.
        int cursorPosition = getSelectionEnd();
        cursorPosition = overlap ? cursorPosition - 1 : cursorPosition;
        cursorPosition = cursorPosition >= 0 ? cursorPosition : 0;

        // A trailing space is added after the mention so typing continues outside it.
        SpannableString mention = SpannableString.valueOf(mentionUser + " ");
        // A match is '@' followed by 2 to 30 CJK ideographs, word characters or hyphens. Input
        // without such a match is inserted as plain text with no span.
        Matcher matcher = Pattern.compile("@[\\u4e00-\\u9fa5\\w-]{2,30}").matcher(mention);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            RichClickSpan span = new RichClickSpan(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_default));
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span. For "@abc " the
            // span covers 0..4 and the space stays outside.
            mention.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Editable editable = getText();
        // Replaces from the adjusted position up to the live selection end, so any selected text
        // is also replaced.
        editable.replace(cursorPosition, getSelectionEnd(), mention);
    }

    /**
     * 获取文本编辑器的内容
     */
    public String getContent() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7087, new Class[0], String.class);
        if (patchProxyResult.isSupport) {
            return (String) patchProxyResult.result;
        }
        Editable editable = getText();
        // An empty or null buffer gives "" without building a copy.
        if (TextUtils.isEmpty(editable)) return "";
        // Works on a copy, so the replacements below never change what the user sees.
        SpannableStringBuilder ssb = new SpannableStringBuilder(editable);
        EditImageClickSpan[] spans = ssb.getSpans(0, ssb.length(), EditImageClickSpan.class);
        for (EditImageClickSpan span : spans) {
            // A placeholder with no stored value (pasted text) stays as shown.
            if (span.value == null) {
                continue;
            }
            // Span bounds are read again inside the loop because each earlier replace can shift
            // later text.
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            ssb.replace(start, end, span.value);
        }
        // The same substitution is repeated for link, post, feed and group spans, one type per
        // pass, on the already-updated copy.
        EditLinkClickSpan[] spans2 = ssb.getSpans(0, ssb.length(), EditLinkClickSpan.class);
        for (EditLinkClickSpan span : spans2) {
            if (span.value == null) {
                continue;
            }
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            ssb.replace(start, end, span.value);
        }
        EditPostClickSpan[] spans3 = ssb.getSpans(0, ssb.length(), EditPostClickSpan.class);
        for (EditPostClickSpan span : spans3) {
            if (span.value == null) {
                continue;
            }
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            ssb.replace(start, end, span.value);
        }

        EditFeedClickSpan[] spans4 = ssb.getSpans(0, ssb.length(), EditFeedClickSpan.class);
        for (EditFeedClickSpan span : spans4) {
            if (span.value == null) {
                continue;
            }
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            ssb.replace(start, end, span.value);
        }
        EditGroupClickSpan[] spans5 = ssb.getSpans(0, ssb.length(), EditGroupClickSpan.class);
        for (EditGroupClickSpan span : spans5) {
            if (span.value == null) {
                continue;
            }
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            ssb.replace(start, end, span.value);
        }
        return ssb.toString();
    }

    public int getContentTypeFlags() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7094, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // One bit per non-empty list: link 1, image 2, post 4, feed 8, group 0x10. For example,
        // links and posts together give 1 | 4 = 5.
        int flag = 0;
        if (webLinks.size() > 0) {
            flag = flag | 1;
        }
        if (imageUrls.size() > 0) {
            flag = flag | 2;
        }
        if (postIds.size() > 0) {
            flag = flag | 4;
        }
        if (feedIds.size() > 0) {
            flag = flag | 8;
        }
        if (groupIds.size() > 0) {
            flag = flag | 0x10;
        }
        return flag;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 7092, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Without focus the whole text is the target range, so a paste replaces everything.
        int start = 0;
        int end = getText().length();

        if (isFocused()) {
            final int selStart = getSelectionStart();
            final int selEnd = getSelectionEnd();
            // Orders and clamps the selection. For example, a backward selection from 7 to 3 gives
            // start 3 and end 7.
            start = Math.max(0, Math.min(selStart, selEnd));
            end = Math.max(0, Math.max(selStart, selEnd));
        }

        switch (id) {
            // Only paste is intercepted. Every other menu action goes to the superclass.
            case android.R.id.paste:
                pasteClipboard(start, end, true);
                return true;
        }

        return super.onTextContextMenuItem(id);
    }

    private void pasteClipboard(int start, int end, boolean styled) {
        if (PatchProxy.proxy(new Object[]{new Integer(start), new Integer(end), new Byte(styled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7093, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // False until the first clip item is placed. The first item replaces the target range, and
        // later items are appended after a newline.
        boolean text = false;
        Editable editable = getText();

        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service or no primary clip, nothing happens and the text is unchanged.
        if (clipboard == null) return;
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null) return;
        for (int i = 0, count = clip.getItemCount(); i < count; ++i) {
            CharSequence paste;
            // Both branches produce a CharSequence, but only its plain characters reach
            // parseHighlights below.
            if (styled) {
                paste = clip.getItemAt(i).coerceToStyledText(getContext());
            } else {
                paste = clip.getItemAt(i).coerceToText(getContext());
                if (paste instanceof Spanned) {
                    paste = paste.toString();
                }
            }
            if (paste != null) {
                int pre_spans = countEmotionSpans(editable);
                // The pasted text is re-parsed with the current content flags, so placeholders and
                // emotions get the same spans that setContent would give them.
                Spannable parser = this.parser.parseHighlights(paste.toString(), getContentTypeFlags());
                int spans = pre_spans + countEmotionSpans(parser);
                // Example: 48 emotions already in the editor plus 3 in the paste gives 51, which
                // is more than the default of 50, so a toast is shown instead.
                if (spans > maxEmojiCount) {
                    Toast.makeText(getContext(), getContext().getString(R.string.yuba_post_at_most_post_emoji_count, maxEmojiCount), Toast.LENGTH_SHORT).show();
                    // Returning here stops any remaining clip items, while items already pasted in
                    // earlier iterations stay.
                    return;
                }
                if (!text) {
                    text = true;
                    // The caret is moved to the end of the range before replacing, then moved to
                    // the end of the whole text afterwards.
                    Selection.setSelection(editable, end);
                    editable.replace(start, end, parser);
                    super.setText(editable);
                    Selection.setSelection(getText(), getText().length());
                } else {
                    // Later items go at the current selection end, which the previous step left at
                    // the end of the text.
                    editable.insert(getSelectionEnd(), "\n");
                    editable.insert(getSelectionEnd(), parser);
                    super.setText(editable);
                    Selection.setSelection(getText(), getText().length());
                }
            }
        }
    }

    public int countEmotionSpans(Spannable sb) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{sb}, this, patchRedirect, false, 7095, new Class[]{Spannable.class}, Integer.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Counts every EmotionSpan in the whole sequence, wherever it lies.
        EmotionSpan[] spans = sb.getSpans(0, sb.length(), EmotionSpan.class);
        return spans.length;
    }

    /**
     * 在指定范围内寻找第一个ClickableSpan
     */
    public ClickableSpan findClickableSpanInRange(int selectionStart, int selectionEnd) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(selectionStart), new Integer(selectionEnd)}, this, patchRedirect, false, 7090, new Class[]{Integer.TYPE, Integer.TYPE}, ClickableSpan.class);
        if (patchProxyResult.isSupport) {
            return (ClickableSpan) patchProxyResult.result;
        }
        Editable buffer = getText();
        ClickableSpan[] clickableSpans = buffer.getSpans(0, buffer.length(), ClickableSpan.class);

        //寻找selection在范围内的clickableSpan
        for (ClickableSpan span : clickableSpans) {
            int clickL = buffer.getSpanStart(span);
            int clickR = buffer.getSpanEnd(span);
            // Matches when either selection end lies strictly inside a span. Example: for a span
            // at 4..9, a selection 2..6 matches because 6 is inside. A selection of exactly 4..9
            // does not match, so it is left as it is.
            if ((selectionStart > clickL && selectionStart < clickR) || selectionEnd > clickL && selectionEnd < clickR) {
                return span;
            }
        }
        return null;
    }

    /**
     * 在指定位置上寻找第一个ClickableSpan
     */
    public ClickableSpan findClickableSpanAt(int cursorStart, int cursorEnd) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(cursorStart), new Integer(cursorEnd)}, this, patchRedirect, false, 7091, new Class[]{Integer.TYPE, Integer.TYPE}, ClickableSpan.class);
        if (patchProxyResult.isSupport) {
            return (ClickableSpan) patchProxyResult.result;
        }
        Editable buffer = getText();
        ClickableSpan[] clickableSpans = buffer.getSpans(0, buffer.length(), ClickableSpan.class);

        //寻找cursor在范围内的clickableSpan
        for (ClickableSpan span : clickableSpans) {
            int clickL = buffer.getSpanStart(span);
            int clickR = buffer.getSpanEnd(span);
            // For a collapsed caret, the span's start counts as inside but its end does not. With
            // a span at 4..9, a caret at 4 matches and a caret at 9 does not.
            if (cursorStart >= clickL && cursorEnd < clickR) {
                return span;
            }
        }
        return null;
    }

    @Override
    public void onSelectionChanged(int start, int end) {
        if (PatchProxy.proxy(new Object[]{new Integer(start), new Integer(end)}, this, patchRedirect, false, 7088, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onSelectionChanged(start, end);
        // Emotion handling runs first. When it adjusts the selection, the span logic below is
        // skipped for this call.
        if (handleEmotionSelection(start, end)) {
            return;
        }
        Editable buffer = getText();

        // A collapsed caret that moved is snapped out of any span it landed in. The setSelection
        // call below re-enters this method with the new offset.
        if (start == end && start != lastCursorPosition) {
            lastCursorPosition = start;
            setCursorVisible(false);
            ClickableSpan span = findClickableSpanAt(start, end);
            if (span != null) {
                int clickStart = buffer.getSpanStart(span);
                int clickEnd = buffer.getSpanEnd(span);
                int toEnd = clickEnd - start;
                int toStart = start - clickStart;
                // The caret goes to the nearer edge, and a tie goes to the end. Span 10..16: a
                // caret at 12 goes to 10, and a caret at 13 goes to 16.
                setSelection((toStart < toEnd ? clickStart : clickEnd));
            }
            setCursorVisible(true);
            return;
        }

        // A non-empty selection, or a collapsed caret at an offset already handled, reaches this
        // point. Each setSelection call below re-enters this method.
        ClickableSpan span = findClickableSpanInRange(start, end);
        if (span != null) {
            //在选中范围内查找到ClickableSpan
            int clickStart = buffer.getSpanStart(span);
            int clickEnd = buffer.getSpanEnd(span);
            //如果选择了部分范围或者整个范围，则自动完善范围
            if (end < clickEnd) {
                setSelection(start, clickEnd);
            }
            if (start > clickStart) {
                setSelection(clickStart, end);
            }
        }
    }

    //实现表情选中
    private boolean handleEmotionSelection(int start, int end) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(start), new Integer(end)}, this, patchRedirect, false, 7089, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // A collapsed caret is never treated as an emotion selection, so this returns false.
        if (start == end) {
            return false;
        }
        // Spans are checked in the order getSpans returns them. The start must be matched by an
        // earlier span in that order than the one holding the end.
        int editBegin = start;
        int editStart = -1;
        int editEnd = end;
        Editable buffer = getText();
        EmotionSpan[] spans = buffer.getSpans(0, buffer.length(), EmotionSpan.class);
        for (EmotionSpan span : spans) {
            int iFCTmpSpans0 = buffer.getSpanStart(span);
            int iFCTmpSpans1 = buffer.getSpanEnd(span);
            // Remembers the start of the emotion holding the selection start. A later emotion
            // holding the selection end extends the selection to its end. editStart -1 is read as
            // "not found".
            if (editBegin >= iFCTmpSpans0 && editBegin < iFCTmpSpans1) {
                editStart = iFCTmpSpans0;
            } else if (editEnd >= iFCTmpSpans0 && editEnd <= iFCTmpSpans1) {
                if (editStart == -1) {
                    return false;
                }
                setSelection(editStart, iFCTmpSpans1);
                return true;
            }
        }
        return false;
    }

    public interface OnInputChangedListener {
        PatchRedirect patchRedirect = null;

        /**
         * Called from the text watcher with TYPE_TOPIC or TYPE_AT right after the single typed
         * character.
         */
        void onInputChanged(int type);
    }
}
