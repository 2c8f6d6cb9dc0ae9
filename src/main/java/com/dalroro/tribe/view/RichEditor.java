/*
 * Edits HTML in a WebView that loads the built-in EDITOR_PAGE, a contenteditable div driven by
 * RE.* JavaScript functions. Java calls become script strings passed to exec, which moves to the
 * main thread and queues them in pendingScripts until onPageFinished calls onPageReady.
 * onPageReady marks the editor ready, sends contents to the page and replays the queue. The page
 * answers through EditorBridge, whose callbacks post to the main thread to refresh contents and
 * call the listeners.
 */
package com.dalroro.tribe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rich text editor in a WebView: a contenteditable page whose formatting commands (bold,
 * strike-through, quote, heading, colour, size, images, undo/redo) are sent as JavaScript. The
 * page reports back through a JavaScript interface: the HTML after each change, the style at the
 * caret (decoration state) and the caret position (focus state).
 *
 * The HTML is also kept on the Java side, so getHtml answers at once; until the page has loaded
 * (or where no script runs) content calls change that copy directly.
 */
public class RichEditor extends WebView {
    public static PatchRedirect patchRedirect;

    /**
     * Must match window.RichEditorBridge in the page script, since that is where the page looks up
     * the Java callbacks.
     */
    public static final String BRIDGE_NAME = "RichEditorBridge";

    /**
     * Java-side copy of the HTML. It is set by setHtml, by insertHtml before the page is ready,
     * and by each onTextChange report from the page.
     */
    public String contents = "";
    /**
     * Set once by onPageReady and never reset here. It decides whether a script runs at once or is
     * queued.
     */
    public boolean ready;
    /**
     * Holds scripts sent before ready, in call order. It is only touched on the main thread,
     * because exec moves there first.
     */
    public final List<String> pendingScripts = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OnTextChangeListener textChangeListener;
    public OnDecorationStateListener decorationStateListener;
    public OnFocusStateListener focusStateListener;
    public AfterInitialLoadListener loadListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // All editing runs as page script, so JavaScript must be enabled before the page loads.
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new EditorWebViewClient());
        addJavascriptInterface(new EditorBridge(), BRIDGE_NAME);
        // Relative URLs in the page resolve against the app's assets folder.
        loadDataWithBaseURL("file:///android_asset/", EDITOR_PAGE, "text/html", "utf-8", null);
    }

    // ---- listeners ----

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        /**
         * The page sends bold, italic and strikeThrough with the value "true" only when active,
         * formatBlock as a lower-case tag name, and color, converted to #rrggbb when reported as
         * rgb(). A missing key means that style is off.
         */
        void onDecorationStateChanged(Map<String, String> states);
    }

    public interface OnFocusStateListener {
        /**
         * The page sends one key, focusHeight: the caret's bottom edge plus the page scroll
         * offset, in CSS px, as a string.
         */
        void onFocusStateChanged(Map<String, String> states);
    }

    public interface AfterInitialLoadListener {
        /**
         * As called in this class, isReady is always true.
         */
        void onAfterInitialLoad(boolean isReady);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationStateListener = listener;
    }

    public void setFocusStateListener(OnFocusStateListener listener) {
        focusStateListener = listener;
    }

    public void setOnInitialLoadListener(AfterInitialLoadListener listener) {
        loadListener = listener;
    }

    // ---- content ----

    public void setHtml(String html) {
        contents = html == null ? "" : html;
        // Before ready this script is queued, but onPageReady sends contents itself and skips any
        // queued setHtml calls.
        exec("RE.setHtml('" + escapeJs(contents) + "');");
        // The page's RE.setHtml only assigns innerHTML and reports nothing back, so the listener
        // is told here, on the calling thread.
        notifyTextChange();
    }

    public String getHtml() {
        return contents;
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder('" + escapeJs(placeholder) + "');");
    }

    public void setHint(String hint) {
        setPlaceholder(hint);
    }

    public void setEditorFontColor(int color) {
        // toHex drops the alpha byte, so a translucent colour is sent as opaque.
        exec("RE.setBaseColor('" + toHex(color) + "');");
    }

    public void setEditorFontSize(int px) {
        // For example, 15 sends '15px'. The size applies to the whole editor, not to the
        // selection.
        exec("RE.setBaseFontSize('" + px + "px');");
    }

    /**
     * Padding of the edited text inside the page, in CSS px.
     */
    public void setEditorPadding(int left, int top, int right, int bottom) {
        exec("RE.setPadding('" + left + "px','" + top + "px','" + right + "px','" + bottom + "px');");
    }

    public void focusEditor() {
        // The WebView takes Android focus first. RE.focus then focuses the div and, if the page
        // has no selection, puts the caret at the end of the content.
        requestFocus();
        exec("RE.focus();");
    }

    public void clearFocusEditor() {
        // Only the div is blurred; the WebView keeps its Android focus.
        exec("RE.blur();");
    }

    // ---- formatting ----

    public void setBold() {
        // RE.command runs document.execCommand and then RE.changed, which reports the HTML, the
        // style state and the caret position back through the bridge.
        exec("RE.command('bold');");
    }

    public void setItalic() {
        exec("RE.command('italic');");
    }

    public void setStrikeThrough() {
        exec("RE.command('strikeThrough');");
    }

    public void setUnderline() {
        exec("RE.command('underline');");
    }

    public void setBlockquote() {
        // Works as a toggle: the page compares the caret block's formatBlock value with the tag
        // and sends '<p>' when they match.
        exec("RE.toggleBlock('blockquote');");
    }

    /**
     * Turns the caret's block into the given heading ("h1".."h6"), or back into a paragraph when
     * it already is one.
     */
    public void setHeading(String heading) {
        exec("RE.toggleBlock('" + escapeJs(heading) + "');");
    }

    public void setHeading(int level) {
        // setHeading(2) sends 'h2'; the level is passed on without a range check.
        setHeading("h" + level);
    }

    public void setTextColor(int color) {
        exec("RE.setTextColor('" + toHex(color) + "');");
    }

    /**
     * HTML font size 1..7.
     */
    public void setFontSize(int size) {
        // Clamped to 1..7, so 0 becomes 1 and 9 becomes 7.
        exec("RE.command('fontSize', '" + Math.max(1, Math.min(7, size)) + "');");
    }

    public void undo() {
        exec("RE.command('undo');");
    }

    public void redo() {
        exec("RE.command('redo');");
    }

    public void insertImage(String url) {
        insertImage(url, "");
    }

    public void insertImage(String url, String alt) {
        // Attribute escaping keeps url and alt inside their double quotes, and insertHtml escapes
        // the whole string again for the JS literal. The trailing <br/> leaves a line after the
        // image.
        String html = "<img src=\"" + escapeAttr(url) + "\" alt=\"" + escapeAttr(alt) + "\"/><br/>";
        insertHtml(html);
    }

    /**
     * Inserts HTML at the caret; before the page is ready it is appended to the content.
     */
    public void insertHtml(String html) {
        if (ready) {
            // contents is not changed here. It is refreshed when the page reports the new HTML
            // through onTextChange, which is posted to the main thread, so getHtml still returns
            // the old value right after this call.
            exec("RE.insertHtml('" + escapeJs(html) + "');");
        } else {
            // Appended at the end rather than at a caret, because the page has none yet;
            // onPageReady later sends the combined HTML.
            contents = contents + html;
            notifyTextChange();
        }
    }

    // ---- plumbing ----

    /**
     * Runs the script in the page, or keeps it until the page has loaded.
     */
    public void exec(final String script) {
        // WebView calls have to be made on the main thread. When called from another thread, the
        // same script is posted there and runs after the work already queued on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    exec(script);
                }
            });
            return;
        }
        if (ready) {
            evaluateJavascript(script, null);
        } else {
            pendingScripts.add(script);
        }
    }

    public void notifyTextChange() {
        if (textChangeListener != null) {
            textChangeListener.onTextChange(contents);
        }
    }

    public void onPageReady() {
        // Once this is set, later exec calls, including any made by the load listener below, run
        // directly instead of being queued.
        ready = true;
        // Sent ahead of the queue so that queued formatting scripts act on content that is already
        // in the page.
        evaluateJavascript("RE.setHtml('" + escapeJs(contents) + "');", null);
        // The queue is copied and then cleared before replay, so each queued script runs once, in
        // call order.
        List<String> scripts = new ArrayList<>(pendingScripts);
        pendingScripts.clear();
        for (String script : scripts) {
            // Any queued setHtml is no newer than contents, which was already sent above:
            // setHtml("a") then setHtml("b") before load leaves the page with "b", sent once.
            if (!script.startsWith("RE.setHtml(")) {
                evaluateJavascript(script, null);
            }
        }
        if (loadListener != null) {
            loadListener.onAfterInitialLoad(true);
        }
    }

    public static String toHex(int color) {
        // The mask drops alpha and %06x pads to six digits: 0x80FF0000 gives #ff0000, and 0xFF
        // gives #0000ff.
        return String.format("#%06x", color & 0xFFFFFF);
    }

    public static String escapeJs(String value) {
        if (value == null) {
            return "";
        }
        // Makes the text fit inside a single-quoted JS literal. Backslashes are replaced first so
        // the backslashes added later are not doubled, and it's becomes it\'s. Raw line breaks and
        // U+2028/U+2029 are escaped because they would end the literal. </ is written as <\/,
        // which JS reads back as </.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029").replace("</", "<\\/");
    }

    public static String escapeAttr(String value) {
        if (value == null) {
            return "";
        }
        // & is replaced first so the & of the added entities is not escaped again: a"b becomes
        // a&quot;b.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> parseStates(String json) {
        // Never returns null: an empty, null or malformed report gives an empty map.
        Map<String, String> states = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return states;
        }
        try {
            Map<String, Object> map = JSON.parseObject(json, Map.class);
            if (map != null) {
                for (Map.Entry<String, Object> e : map.entrySet()) {
                    // Values become strings through String.valueOf, while a JSON null stays null.
                    states.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        } catch (Exception e) {
            // A malformed report is dropped.
        }
        return states;
    }

    public class EditorWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first finished load marks the page ready and replays the queue.
            if (!ready) {
                onPageReady();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links inside the edited text are not followed.
            return true;
        }
    }

    /**
     * Called by the page script on a background thread; answers go to the main thread.
     */
    public class EditorBridge {
        @JavascriptInterface
        public void onTextChange(final String html) {
            // Posted so that contents and the listener are updated on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    contents = html == null ? "" : html;
                    notifyTextChange();
                }
            });
        }

        @JavascriptInterface
        public void onDecorationState(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (decorationStateListener != null) {
                        decorationStateListener.onDecorationStateChanged(parseStates(json));
                    }
                }
            });
        }

        @JavascriptInterface
        public void onFocusState(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (focusStateListener != null) {
                        focusStateListener.onFocusStateChanged(parseStates(json));
                    }
                }
            });
        }
    }

    /**
     * The editing page. RE.* functions are called from Java; the page reports through
     * RichEditorBridge.
     */
    public static final String EDITOR_PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">"
            + "<style>"
            + "html,body{margin:0;padding:0;height:100%;}"
            + "#editor{min-height:100%;box-sizing:border-box;padding:12px;outline:0;font-size:16px;line-height:1.6;"
            + "word-wrap:break-word;color:#353b50;-webkit-user-select:text;}"
            + "#editor:empty:before{content:attr(placeholder);color:#b0b3bd;}"
            + "img,video{max-width:100%;display:block;margin:8px 0;}"
            + "blockquote{margin:8px 0;padding-left:10px;border-left:3px solid #dcdde1;color:#6b7080;}"
            + "</style></head><body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var RE={};var B=window." + BRIDGE_NAME + ";RE.editor=document.getElementById('editor');"
            + "RE.hex=function(c){var m=/rgba?\\((\\d+),\\s*(\\d+),\\s*(\\d+)/.exec(c||'');if(!m)return c;"
            + "return '#'+[m[1],m[2],m[3]].map(function(v){var h=parseInt(v,10).toString(16);return h.length<2?'0'+h:h;}).join('');};"
            + "RE.text=function(){B.onTextChange(RE.editor.innerHTML);};"
            + "RE.states=function(){var s={};try{if(document.queryCommandState('bold'))s.bold='true';"
            + "if(document.queryCommandState('strikeThrough'))s.strikeThrough='true';"
            + "if(document.queryCommandState('italic'))s.italic='true';"
            + "var b=document.queryCommandValue('formatBlock');if(b)s.formatBlock=b.toLowerCase();"
            + "var c=document.queryCommandValue('foreColor');if(c)s.color=RE.hex(c).toLowerCase();}catch(e){}"
            + "B.onDecorationState(JSON.stringify(s));};"
            + "RE.caret=function(){var sel=window.getSelection();if(!sel||!sel.rangeCount)return;"
            + "var r=sel.getRangeAt(0).getBoundingClientRect();var y=(r&&r.bottom)?r.bottom:0;"
            + "B.onFocusState(JSON.stringify({focusHeight:String(Math.round(y+window.scrollY))}));};"
            + "RE.changed=function(){RE.text();RE.states();RE.caret();};"
            + "RE.editor.addEventListener('input',RE.changed);"
            + "RE.editor.addEventListener('keyup',function(){RE.states();RE.caret();});"
            + "RE.editor.addEventListener('click',function(){RE.states();RE.caret();});"
            + "RE.editor.addEventListener('focus',function(){RE.states();RE.caret();});"
            + "RE.setHtml=function(h){RE.editor.innerHTML=h;};"
            + "RE.setPlaceholder=function(p){RE.editor.setAttribute('placeholder',p);};"
            + "RE.setBaseColor=function(c){RE.editor.style.color=c;};"
            + "RE.setBaseFontSize=function(s){RE.editor.style.fontSize=s;};"
            + "RE.setPadding=function(l,t,r,b){var s=RE.editor.style;s.paddingLeft=l;s.paddingTop=t;s.paddingRight=r;s.paddingBottom=b;};"
            + "RE.focus=function(){RE.editor.focus();var sel=window.getSelection();if(!sel.rangeCount){var r=document.createRange();"
            + "r.selectNodeContents(RE.editor);r.collapse(false);sel.addRange(r);}};"
            + "RE.blur=function(){RE.editor.blur();};"
            + "RE.command=function(n,v){document.execCommand(n,false,v===undefined?null:v);RE.changed();};"
            + "RE.toggleBlock=function(t){var b=(document.queryCommandValue('formatBlock')||'').toLowerCase();"
            + "document.execCommand('formatBlock',false,b===t?'<p>':'<'+t+'>');RE.changed();};"
            + "RE.setTextColor=function(c){document.execCommand('styleWithCSS',false,true);"
            + "document.execCommand('foreColor',false,c);document.execCommand('styleWithCSS',false,false);RE.changed();};"
            + "RE.insertHtml=function(h){RE.focus();document.execCommand('insertHTML',false,h);RE.changed();};"
            + "</script></body></html>";
}
