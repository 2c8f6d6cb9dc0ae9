/*
 * Turns comment markup into a list of ContentElement records: plain text runs and #[name,arg,...]
 * tags for emoji, links, pictures, videos, topics and mentions. parseElements walks the string in
 * a loop. Each pass takes the text before the next "#[", then the tag up to the first "]", and
 * repeats on the rest. fallbackToText turns a tag with an unknown name or the wrong argument count
 * back into literal text. A text colour and a finish listener are kept as settable state.
 */
package com.evmeto.comment.widget.spannable.parser;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.evmeto.comment.widget.spannable.bean.ContentElement;
import com.evmeto.comment.widget.spannable.utils.Util;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNetUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentParserImpl implements IContentParser {
    public static PatchRedirect patchRedirect;
    /**
     * Matches "[", then one or more CJK ideographs in U+4E00 to U+9FA5 or digits, then "]", taking
     * the shortest such run.
     */
    public static final String bracketTagPattern = "\\[[\\u4e00-\\u9fa5\\d]+?\\]";
    public Context context;
    /**
     * Stays grey #333333 until setTextColor replaces it.
     */
    public int textColor = Color.parseColor("#333333");
    public SpannableFinishListener finishListener;

    public interface SpannableFinishListener {
        public static PatchRedirect patchRedirect = null;

        void onFinish();
    }

    public ContentParserImpl(Context context) {
        this.context = context;
    }

    // Splits the source into text and #[type,args...] tag elements
    private List<ContentElement> parseElements(String source) {
        PatchRedirect patchRedirect = ContentParserImpl.patchRedirect;
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        // When the proxy reports the call as handled, its result list is returned in place of
        // parsing.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 7076, paramTypes, List.class);
        if (proxy.isSupport) {
            return (List) proxy.result;
        }
        List<ContentElement> elements = new ArrayList();
        // Null or empty input gives an empty list, not null.
        if (TextUtils.isEmpty(source)) {
            return elements;
        }
        String temp = source;
        while (temp.length() > 0) {
            // Both markers must occur somewhere in the remainder; otherwise all that is left
            // becomes one text element and the loop ends.
            if (temp.contains("#[") && temp.contains("]")) {
                ContentElement element;
                // p1 is the index of the "[" and p2 of the first "]" anywhere, which may lie
                // before the "#[". p1 above 1 means at least one character comes before the "#".
                int p1 = temp.indexOf("#[") + 1;
                int p2 = temp.indexOf("]");
                if (p1 > 1) {
                    element = new ContentElement();
                    element.style = "text";
                    element.text = Util.unescapeSpecialChars(temp.substring(0, p1 - 1));
                    elements.add(element);
                }
                // For "#[em,1]x", p1 is 1 and p2 is 6, so rawTag is "em,1" and parsing resumes at
                // "x".
                if (p1 < p2) {
                    String rawTag = temp.substring(p1 + 1, p2);
                    // The split happens on every comma before unescaping, so a value holding a
                    // comma changes the count and the tag falls back to text.
                    String[] args = rawTag.split(",");
                    // A tag made only of commas, such as "#[,]", splits to an empty array and is
                    // dropped with no element. "#[]" splits to one empty name and is kept as text.
                    if (args.length > 0) {
                        element = new ContentElement();
                        int tagType;
                        // Each name maps to a number, and the second switch checks the argument
                        // count each kind needs, name included: em 2, link 6, pic and video 5,
                        // topic and at 3.
                        switch (args[0]) {
                            case "at":
                                tagType = 5;
                                break;
                            case "em":
                                tagType = 0;
                                break;
                            case "pic":
                                tagType = 2;
                                break;
                            case "link":
                                tagType = 1;
                                break;
                            case "topic":
                                tagType = 4;
                                break;
                            case "video":
                                tagType = 3;
                                break;
                            default:
                                tagType = -1;
                                break;
                        }
                        switch (tagType) {
                            case 0:
                                if (args.length == 2) {
                                    element.style = "em";
                                    // The emoji number is stored as given, without unescaping;
                                    // link's safe, style and type fields below are kept raw the
                                    // same way.
                                    element.num = args[1];
                                    break;
                                }
                                fallbackToText(rawTag, element);
                                break;
                            case 1:
                                if (args.length == 6) {
                                    element.style = "link";
                                    element.title = Util.unescapeSpecialChars(args[1]);
                                    element.url = Util.unescapeSpecialChars(args[2]);
                                    element.safe = args[3];
                                    element.linkStyle = args[4];
                                    element.typeId = args[5];
                                    break;
                                }
                                fallbackToText(rawTag, element);
                                break;
                            case 2:
                                if (args.length == 5) {
                                    element.style = "pic";
                                    try {
                                        // On Wi-Fi the first source is used, and otherwise the
                                        // second; if the connectivity check throws, the first is
                                        // used.
                                        element.src = Util.unescapeSpecialChars(DYNetUtils.isWifiConnected() ? args[1] : args[2]);
                                        break;
                                    } catch (Exception e) {
                                        element.src = Util.unescapeSpecialChars(args[1]);
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                                fallbackToText(rawTag, element);
                                break;
                            case 3:
                                if (args.length == 5) {
                                    element.style = "video";
                                    element.thumb = Util.unescapeSpecialChars(args[1]);
                                    element.player = Util.unescapeSpecialChars(args[2]);
                                    element.swf = Util.unescapeSpecialChars(args[3]);
                                    element.from = Util.unescapeSpecialChars(args[4]);
                                    break;
                                }
                                fallbackToText(rawTag, element);
                                break;
                            case 4:
                                if (args.length == 3) {
                                    element.style = "topic";
                                    element.argsId = Util.unescapeSpecialChars(args[1]);
                                    element.text = Util.unescapeSpecialChars(args[2]);
                                    break;
                                }
                                fallbackToText(rawTag, element);
                                break;
                            case 5:
                                if (args.length == 3) {
                                    element.style = "at";
                                    element.argsId = Util.unescapeSpecialChars(args[1]);
                                    element.text = Util.unescapeSpecialChars(args[2]);
                                    break;
                                }
                                fallbackToText(rawTag, element);
                                break;
                            default:
                                fallbackToText(rawTag, element);
                                break;
                        }
                        // Each tag that splits into at least one part adds exactly one element,
                        // either the parsed kind or its text fallback.
                        elements.add(element);
                    }
                } else {
                    // When "]" comes before "#[", no tag is read and the next pass starts at the
                    // "#". For "a]b#[em,1]", "a]b" is added and the loop restarts on "#[em,1]",
                    // without the earlier "]".
                    p2 = p1 - 2;
                }
                temp = temp.substring(p2 + 1, temp.length());
            } else {
                ContentElement ele = new ContentElement();
                ele.style = "text";
                ele.text = Util.unescapeSpecialChars(temp);
                elements.add(ele);
                break;
            }
        }
        return elements;
    }

    // Keeps an unrecognised or malformed tag as plain text
    private void fallbackToText(String rawTag, ContentElement element) {
        PatchRedirect patchRedirect = ContentParserImpl.patchRedirect;
        Class[] paramTypes = new Class[2];
        paramTypes[0] = String.class;
        paramTypes[1] = ContentElement.class;
        // Skipped when the proxy reports the call as handled.
        if (!PatchProxy.proxy(new Object[]{rawTag, element}, this, patchRedirect, false, 7077, paramTypes, Void.TYPE).isSupport) {
            element.style = "text";
            // Rebuilds the tag with its "#[" and "]" so it shows as typed; rawTag is not
            // unescaped.
            element.text = "#[" + rawTag + "]";
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void setFinishListener(SpannableFinishListener finishListener) {
        // Replaces any listener set earlier; null clears it.
        this.finishListener = finishListener;
    }
}
