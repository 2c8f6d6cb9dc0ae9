/*
 * Turns bracket-tagged rich text such as [user src="42"]Bob[/user] into a list of RichElement
 * objects and flattens that list back into plain display text. parseElements scans the text with
 * one generic tag pattern. It then matches each tag again with a pattern specific to that tag to
 * fill fields such as ids, urls and display text, and every span that is not a recognised tag
 * becomes a "text" element. A single shared instance holds two LruCaches: parsed lists keyed by
 * the MD5 of the input, and SpannableStringBuilders that callers store and fetch through
 * cacheBuilder and getCachedBuilder. It also holds the imageUrls list, which each uncached parse
 * refills. Every method first hands its arguments to PatchProxy.proxy and returns that result
 * instead when isSupport is true.
 */
package com.evmeto.comment.widget.spannable.utils;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.evmeto.comment.widget.spannable.bean.RichElement;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableParserHelper {

    public static PatchRedirect patchRedirect;
    /**
     * Group 1 is the opening tag name and group 2 the closing one; because they are captured
     * separately, a mismatched pair like [a src=""]x[/b] still matches here, and parseElements
     * checks that the two names are equal. A src attribute must come first, and any further
     * lowercase attributes may follow.
     */
    public static final String richTagRegex = "\\[([a-z]+)\\s+src=\"[^\"]*?\"(?:\\s*[a-z]+=\"[^\"]*?\")*][^\\[|^\\]]*?\\[/([a-z]+)\\]";
    /**
     * The tag-specific patterns expect attributes in a fixed order, so a tag that passes
     * richTagRegex but lists its attributes differently fails here and stays a plain "text"
     * element.
     */
    public static final String userTagRegex = "\\[user\\s+src=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/user\\]";
    public static final String topicTagRegex = "\\[topic\\s+src=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/topic\\]";
    /**
     * Groups are 1 src, 2 url, 3 safe and 4 the body text shown to the user.
     */
    public static final String linkTagRegex = "\\[link\\s+src=\"([^\"]*?)\"\\s+url=\"([^\"]*?)\"\\s+safe=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/link\\]";
    public static final String imgTagRegex = "\\[img\\s+src=\"([^\"]*?)\"\\s+url=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/img\\]";
    public static final String postTagRegex = "\\[post\\s+src=\"([^\"]*?)\"\\s+url=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/post\\]";
    public static final String feedTagRegex = "\\[feed\\s+src=\"([^\"]*?)\"\\s+url=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/feed\\]";
    /**
     * Groups are 1 src (group id), 2 url, 3 anchor and 4 body text.
     */
    public static final String groupTagRegex = "\\[group\\s+src=\"([^\"]*?)\"\\s+url=\"([^\"]*?)\"\\s+anchor=\"([^\"]*?)\"]([^\\[|^\\]]*?)\\[/group\\]";


    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile SpannableParserHelper instance;
    /**
     * LruCache counts each entry as 1 when sizeOf is not overridden with another measure, so these
     * limits are entry counts: up to 2000 parsed texts and 2000 builders.
     */
    public static final int elementCacheSize = 2000;
    public static final int builderCacheSize = 2000;

    /**
     * Cleared and refilled only by a parseElements call that misses the cache; a cache hit leaves
     * it holding the urls from the last uncached parse.
     */
    public List<String> imageUrls = new ArrayList<>();

    /**
     * Double-checked locking: the unsynchronized null test avoids locking after creation, and the
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static SpannableParserHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 7146,
                new Class[0], SpannableParserHelper.class);
        if (proxyResult.isSupport) {
            return (SpannableParserHelper) proxyResult.result;
        }
        if (instance == null) {
            synchronized (SpannableParserHelper.class) {
                if (instance == null) {
                    instance = new SpannableParserHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Cache解析出的数据
     */
    public LruCache<String, List<RichElement>> elementCache = new LruCache<String, List<RichElement>>(elementCacheSize) {
        public static PatchRedirect patchRedirect;

        @Override
        public int sizeOf(String key, List<RichElement> value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, 6947,
                    new Class[]{String.class, List.class}, int.class);
            if (proxyResult.isSupport) {
                return (Integer) proxyResult.result;
            }
            // The cache size will be measured in entries rather than number of bytes.
            return super.sizeOf(key, value);
        }
    };

    /**
     * Stores the same list object that parseElements returns to its caller, so any later change
     * the caller makes to that list is also seen by every later cache hit.
     */
    private void cacheElements(String md5Key, List<RichElement> elements) {
        if (PatchProxy.proxy(new Object[]{md5Key, elements}, this, patchRedirect, false, 7152,
                new Class[]{String.class, List.class}, void.class).isSupport) {
            return;
        }
        elementCache.put(md5Key, elements);
    }

    /**
     * 校验未能解析的tag是否符合通用标签格式，符合时打印日志
     */
    private void checkNativeTag(RichElement element, String tag, String s) {
        if (PatchProxy.proxy(new Object[]{element, tag, s}, this, patchRedirect, false, 7149,
                new Class[]{RichElement.class, String.class, String.class}, void.class).isSupport) {
            return;
        }
        // Only logs when the tag fits the generic layout for its own name; the element is left
        // untouched, so it is still a "text" element whose displayText is the raw tag.
        String richTagRegex = buildTagRegex(tag);
        Pattern richTagPattern = Pattern.compile(richTagRegex);
        Matcher matcher = richTagPattern.matcher(s);
        if (matcher.matches()) {
            Log.e("native matched", "tag = " + tag);
        }
    }

    /**
     * Returns null on a miss, which parseElements treats as "parse now".
     */
    private List<RichElement> getCachedElements(String md5Key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{md5Key}, this, patchRedirect, false, 7153,
                new Class[]{String.class}, List.class);
        if (proxyResult.isSupport) {
            return (List<RichElement>) proxyResult.result;
        }
        return elementCache.get(md5Key);
    }

    /**
     * Cache产生的SpannableStringBuilder数据，以软引用保存
     */

    public LruCache<String, SoftReference<SpannableStringBuilder>> builderCache = new LruCache<String, SoftReference<SpannableStringBuilder>>(builderCacheSize) {
        public static PatchRedirect patchRedirect;

        @Override
        public int sizeOf(String key, SoftReference<SpannableStringBuilder> value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, 6807,
                    new Class[]{String.class, SoftReference.class}, int.class);
            if (proxyResult.isSupport) {
                return (Integer) proxyResult.result;
            }
            return super.sizeOf(key, value);
        }
    };

    /**
     * The SoftReference lets the garbage collector reclaim the builder under memory pressure while
     * the key stays in the LRU cache.
     */
    public void cacheBuilder(String hashKey, SpannableStringBuilder builder) {
        if (PatchProxy.proxy(new Object[]{hashKey, builder}, this, patchRedirect, false, 7154,
                new Class[]{String.class, SpannableStringBuilder.class}, void.class).isSupport) {
            return;
        }
        SoftReference<SpannableStringBuilder> softReference = new SoftReference<>(builder);
        builderCache.put(hashKey, softReference);
    }

    public SpannableStringBuilder getCachedBuilder(String hashKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hashKey}, this, patchRedirect, false, 7155,
                new Class[]{String.class}, SpannableStringBuilder.class);
        if (proxyResult.isSupport) {
            return (SpannableStringBuilder) proxyResult.result;
        }
        // Null comes back both when the key was never cached or was evicted, and when the key is
        // present but its builder has already been reclaimed.
        SoftReference<SpannableStringBuilder> softReference = builderCache.get(hashKey);
        if (softReference == null) {
            return null;
        }
        return softReference.get();
    }

    /**
     * For tag "img" this yields a pattern matching [img src="…" any="…"]body[/img], with src
     * captured in group 1 and the body in group 2.
     */
    private String buildTagRegex(String tag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 7151,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return String.format("\\[%s\\s+src=\"([^\"]*?)\"(?:\\s*[a-z]+=\"[^\"]*?\")*]([^\\[|^\\]]*?)\\[/%s\\]", tag, tag);
    }

    /**
     * 将富文本解析为元素列表，结果按原文的MD5缓存
     */
    public List<RichElement> parseElements(String richText) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{richText}, this, patchRedirect, false, 7148,
                new Class[]{String.class}, List.class);
        if (proxyResult.isSupport) {
            return (List<RichElement>) proxyResult.result;
        }
        // Null or empty input returns a fresh empty list and is never cached or hashed.
        if (TextUtils.isEmpty(richText)) {
            return new ArrayList<>();
        }

        String hashKey = Util.md5Hex(richText);

        List<RichElement> cached = getCachedElements(hashKey);
        // A hit returns the exact list built earlier, including the imageUrls arrays set on its
        // img elements.
        if (cached != null) {
            return cached;
        }

        List<RichElement> elements = new ArrayList<>();

        // Cleared before parsing so that image indexes start at 0 for this text.
        imageUrls.clear();

        // 解析
        Pattern richTagPattern = Pattern.compile(richTagRegex);
        Matcher matcher = richTagPattern.matcher(richText);
        int start = 0;
        RichElement element;

        int length = richText.length();

        while (matcher.find()) {
            // Text between the previous tag and this one becomes its own element, for example "hi
            // " in "hi [user src="42"]Bob[/user]!".
            if (start < matcher.start()) {  // 通过匹配到的标签，切割原字符串
                element = new RichElement();
                element.type = "text";
                String src = richText.substring(start, matcher.start());
                element.rawText = src;
                element.displayText = src;
                element.value = src;
                elements.add(element);
            }

            // Every matched tag starts as a "text" element holding the raw tag; only a successful
            // tag-specific match below changes its type and fields.
            element = new RichElement();
            String src = richText.substring(matcher.start(), matcher.end());
            element.rawText = src;
            element.displayText = src;
            element.value = src;
            element.type = "text";

            // 如果匹配到的标签首尾一致
            if (matcher.group(1).equals(matcher.group(2))) {
                String tag = matcher.group(1);
                String item = matcher.group(0);
                switch (tag) {
                    case "user":
                        Matcher userMatcher = Pattern.compile(userTagRegex).matcher(item);
                        if (userMatcher.matches()) {
                            element.type = "user";
                            element.userId = userMatcher.group(1);
                            element.value = userMatcher.group(2);
                            element.displayText = element.value;
                        }
                        break;
                    case "topic":
                        Matcher topicMatcher = Pattern.compile(topicTagRegex).matcher(item);
                        if (topicMatcher.matches()) {
                            element.type = "topic";
                            element.topicId = topicMatcher.group(1);
                            element.value = topicMatcher.group(2);
                            element.displayText = element.value;
                        }
                        break;
                    case "link":
                        Matcher linkMatcher = Pattern.compile(linkTagRegex).matcher(item);
                        if (linkMatcher.matches()) {
                            element.type = "link";
                            element.url = linkMatcher.group(2);
                            // An empty safe attribute gives 1, "0" gives 0, and a non-numeric
                            // value such as "x" also falls back to 1 through parseIntOrDefault.
                            element.linkSafe = TextUtils.isEmpty(linkMatcher.group(3)) ? 1 : parseIntOrDefault(linkMatcher.group(3), 1);
                            element.displayText = linkMatcher.group(4);
                            element.value = element.url;
                        } else {
                            checkNativeTag(element, tag, item);
                        }
                        break;
                    case "img":
                        Matcher imgMatcher = Pattern.compile(imgTagRegex).matcher(item);
                        if (imgMatcher.matches()) {
                            element.type = "img";
                            element.url = imgMatcher.group(2);
                            element.displayText = imgMatcher.group(3);
                            element.value = element.url;

                            // imageIndex is the position of this url among the images found so
                            // far, so the second img in a text gets 1.
                            element.imageIndex = imageUrls.size();
                            imageUrls.add(element.url);
                        } else {
                            checkNativeTag(element, tag, item);
                        }
                        break;
                    case "post":
                        Matcher postMatcher = Pattern.compile(postTagRegex).matcher(item);
                        if (postMatcher.matches()) {
                            element.type = "post";
                            element.postId = postMatcher.group(1);
                            element.displayText = postMatcher.group(3);
                            element.value = postMatcher.group(2);
                        } else {
                            checkNativeTag(element, tag, item);
                        }
                        break;
                    case "feed":
                        Matcher feedMatcher = Pattern.compile(feedTagRegex).matcher(item);
                        if (feedMatcher.matches()) {
                            element.type = "feed";
                            element.feedId = feedMatcher.group(1);
                            element.displayText = feedMatcher.group(3);
                            element.value = feedMatcher.group(2);
                        } else {
                            checkNativeTag(element, tag, item);
                        }
                        break;
                    case "group":
                        Matcher groupMatcher = Pattern.compile(groupTagRegex).matcher(item);
                        if (groupMatcher.matches()) {
                            element.type = "group";
                            element.groupId = groupMatcher.group(1);
                            element.displayText = groupMatcher.group(4);
                            element.value = groupMatcher.group(2);
                            // groupAnchor is true only when the anchor value parses to exactly 1;
                            // an empty or non-numeric value gives false.
                            element.groupAnchor = TextUtils.isEmpty(groupMatcher.group(3)) ? false : parseIntOrDefault(groupMatcher.group(3), 0) == 1;
                        } else {
                            checkNativeTag(element, tag, item);
                        }
                        break;
                    default:
                        checkNativeTag(element, tag, item);
                        break;
                }
            }
            elements.add(element);
            // Moving start past the tag lets the next gap check, or the tail check after the loop,
            // pick up the text that follows it.
            start = matcher.end();
        }

        // Text after the last tag, or the whole input when there is no tag, becomes the final text
        // element.
        if (start < length) {
            element = new RichElement();
            element.type = "text";
            String src = richText.substring(start, length);
            element.rawText = src;
            element.displayText = src;
            element.value = src;

            elements.add(element);
        }

        // One array is built after the loop and assigned to every img element, so each image
        // carries the full ordered url list as well as its own imageIndex.
        String[] urlArray = new String[imageUrls.size()];
        imageUrls.toArray(urlArray);

        for (RichElement item : elements) {
            if ("img".equals(item.type)) {
                item.imageUrls = urlArray;
            }
        }

        cacheElements(hashKey, elements);

        return elements;
    }

    /**
     * "3" gives 3, while "abc" or "" make Integer.parseInt throw, so defaultVal is returned after
     * the stack trace is printed.
     */
    private int parseIntOrDefault(String s, int defaultVal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s, defaultVal}, this, patchRedirect, false, 7150,
                new Class[]{String.class, int.class}, int.class);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        int result = defaultVal;

        try {
            result = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据原文返回一个将标签隐去后的纯文本
     *
     * @param rawContent 原文
     * @return 纯文本
     */
    public String toDisplayText(String rawContent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rawContent}, this, patchRedirect, false, 7147,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Goes through parseElements, so repeated calls for the same text reuse the cached list.
        List<RichElement> elements = parseElements(rawContent);
        StringBuilder sb = new StringBuilder();
        for (RichElement element : elements) {
            // Every element's type is set to "text" or a tag name during parsing, so the switch
            // never receives null.
            switch (element.type) {
                case "topic":
                    // A topic whose body is "news" renders as "#news#", and a link whose body is
                    // "go" renders as "[go]".
                    sb.append("#").append(element.displayText).append("#");
                    break;
                case "link":
                case "post":
                case "feed":
                case "group":
                    sb.append("[").append(element.displayText).append("]");
                    break;
                case "img":
                    sb.append("[图片]");
                    break;
                default:
                    sb.append(element.displayText);
                    break;
            }
        }
        return sb.toString();

    }
}
