/*
 * Turns each image in the assets emoji folder into an Emoji keyed by "[name]", where name is the
 * file name without its extension, and draws those keys in text as ImageSpans. loadFaceFiles fills
 * the shared map and list once under the class lock. Every public entry calls it first, so callers
 * need no set-up order. applyEmoji finds bracketed runs with EMOJI_PATTERN, looks each one up in
 * the map and sets a square image span over it; runs it does not know stay as text. handleFaceText
 * puts the result into a TextView and, for an EditText, puts the cursor back where it was.
 */
package com.dranorex.im.component.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.lib.base.DYEnvConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理：表情图片放在 assets/emoji/ 下，文件名（去掉扩展名）即表情名，文本中写作 "[表情名]"。
 * 负责列出表情、判断一段文字是否为表情，以及把文本中的 "[表情名]" 换成表情图片显示。
 * 找不到的 "[...]" 原样保留为文字。
 */
public class FaceManager {
    public static final String EMOJI_ASSET_DIR = "emoji";
    /**
     * Matches "[", one or more characters that are not brackets, then "]", taken as short as
     * possible. In "a[[smile]]" the first "[" fails because the next character is a bracket, so
     * the match is "[smile]".
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]+?\\]");

    /**
     * Keyed by the "[name]" filter in load order. Two files whose names differ only by extension
     * share a key, so the later one in sorted order stays in the map while the list keeps both.
     */
    private static final Map<String, Emoji> emojiMap = new LinkedHashMap<>();
    private static final List<Emoji> emojiList = new ArrayList<>();
    private static boolean loaded;

    private static Context context() {
        return DYEnvConfig.application;
    }

    /**
     * Loads the emoji list from assets/emoji once.
     */
    public static synchronized void loadFaceFiles() {
        if (loaded) {
            return;
        }
        Context context = context();
        // Without an application context nothing is marked loaded, so a later call tries again.
        if (context == null) {
            return;
        }
        // Set before reading, so once any read starts, a failed or partial load is not tried
        // again.
        loaded = true;
        try {
            String[] files = context.getAssets().list(EMOJI_ASSET_DIR);
            if (files == null) {
                return;
            }
            // Sorted so the list order and map order follow the file names.
            java.util.Arrays.sort(files);
            for (String file : files) {
                int dot = file.lastIndexOf('.');
                // A name with no dot, or whose only dot is its first character, is kept whole:
                // ".png" stays ".png" and "smile.png" becomes "smile".
                String name = dot > 0 ? file.substring(0, dot) : file;
                InputStream in = null;
                try {
                    in = context.getAssets().open(EMOJI_ASSET_DIR + "/" + file);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Files that do not decode as images are skipped.
                    if (bitmap == null) {
                        continue;
                    }
                    Emoji emoji = new Emoji();
                    emoji.setDesc(name);
                    emoji.setFilter("[" + name + "]");
                    emoji.setIcon(bitmap);
                    emoji.setWidth(bitmap.getWidth());
                    emoji.setHeight(bitmap.getHeight());
                    emojiMap.put(emoji.getFilter(), emoji);
                    emojiList.add(emoji);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared list itself, so changes made by the caller change what every later call
     * sees.
     */
    public static List<Emoji> getEmojiList() {
        loadFaceFiles();
        return emojiList;
    }

    public static boolean isEmoji(String text) {
        loadFaceFiles();
        // True only for an exact key such as "[smile]", brackets included.
        return text != null && emojiMap.containsKey(text);
    }

    /**
     * Replaces every known "[name]" in the text with its emoji image, sized to the given text size.
     */
    private static SpannableStringBuilder applyEmoji(CharSequence text, float textSize) {
        // A SpannableStringBuilder passed in is changed in place and returned. Any other text is
        // copied, and null becomes empty.
        SpannableStringBuilder builder = text instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) text : new SpannableStringBuilder(text == null ? "" : text);
        loadFaceFiles();
        if (emojiMap.isEmpty()) {
            return builder;
        }
        Context context = context();
        // The image side is 1.2 times the text size, truncated: a 40px text size gives 48px.
        int size = (int) (textSize * 1.2f);
        Matcher matcher = EMOJI_PATTERN.matcher(builder);
        while (matcher.find()) {
            Emoji emoji = emojiMap.get(matcher.group());
            if (emoji == null) {
                continue;
            }
            // Spans already set by an earlier pass are replaced.
            ImageSpan[] old = builder.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
            for (ImageSpan span : old) {
                if (builder.getSpanStart(span) == matcher.start() && builder.getSpanEnd(span) == matcher.end()) {
                    builder.removeSpan(span);
                }
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), emoji.getIcon());
            // Drawn as a square of the computed size, whatever the bitmap's own width and height.
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private static float defaultTextSize() {
        Context context = context();
        if (context == null) {
            // A fixed fallback used only when there is no context; otherwise 14sp converted to
            // pixels for the display.
            return 42f;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }

    /**
     * Text with emoji images, for places that show a CharSequence (action sheet titles).
     */
    public static CharSequence parseEmojiText(CharSequence text) {
        return applyEmoji(text, defaultTextSize());
    }

    public static CharSequence parseFaceText(CharSequence text) {
        return parseEmojiText(text);
    }

    /**
     * Sets the text of the view with emoji images. With typing true (an edit box) the cursor keeps its
     * place.
     */
    public static void handleFaceText(TextView textView, CharSequence text, boolean typing) {
        if (textView == null) {
            return;
        }
        // Read before setText, which moves the cursor.
        int selection = textView instanceof EditText ? ((EditText) textView).getSelectionStart() : -1;
        SpannableStringBuilder builder = applyEmoji(text, textView.getTextSize());
        // With typing true, the plain text unchanged and the view holding a Spannable, the
        // editable is kept. When the text passed in is the view's own editable as a
        // SpannableStringBuilder, applyEmoji has already set the spans on it, and the loop below
        // finds each one present.
        if (typing && textView instanceof EditText && textView.getText() instanceof Spannable
                && textView.getText().toString().equals(builder.toString())) {
            // Same text: set only the emoji spans on the editable, so the cursor and other spans stay.
            Spannable editable = (Spannable) textView.getText();
            ImageSpan[] spans = builder.getSpans(0, builder.length(), ImageSpan.class);
            for (ImageSpan span : spans) {
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                ImageSpan[] old = editable.getSpans(start, end, ImageSpan.class);
                boolean exists = false;
                for (ImageSpan o : old) {
                    // An image span already at exactly these bounds means this key is drawn;
                    // adding another would stack two.
                    if (editable.getSpanStart(o) == start && editable.getSpanEnd(o) == end) {
                        exists = true;
                    }
                }
                if (!exists) {
                    editable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return;
        }
        textView.setText(builder);
        if (textView instanceof EditText && selection >= 0) {
            ((EditText) textView).setSelection(Math.min(selection, textView.getText().length()));
        }
    }

    public static void renderEmoji(TextView textView, String text, boolean typing) {
        handleFaceText(textView, text, typing);
    }
}
