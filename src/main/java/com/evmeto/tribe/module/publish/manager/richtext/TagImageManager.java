/*
 * Reads editor HTML with regular expressions. stripHtml reduces it to plain text, and countImages
 * and countVideos count non-empty src and data-content-id values. getContentLength adds these
 * counts to the stripped text length. extractImageSrcs gathers local image paths, and
 * replaceImageSrcs rewrites each src attribute as data-src, swapping in a mapped remote URL.
 */
package com.evmeto.tribe.module.publish.manager.richtext;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagImageManager {
    public static PatchRedirect patchRedirect;
    public static final String logTag = TagImageManager.class.getSimpleName();
    /**
     * The greedy .* backtracks to the last src on the same line, so one match can span several
     * tags; for example, <img src="a"><img src="b"> on one line is a single match, and the inner
     * attribute loop then finds both values.
     */
    public static final String TAG_CONTENT = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
    /**
     * Group 3 is the value between the quotes; only lowercase src or uppercase SRC, with no spaces
     * around the equals sign and a quoted value, is matched.
     */
    public static final String IMG_TAG_CONTENT = "(src|SRC)=(\"|')(.*?)(\"|')";
    /**
     * Works like the image pattern: one match can run from the first <video on a line to the tag
     * holding that line's last data-content-id.
     */
    public static final String VIDEO_TAG_CONTENT = "<video.*data-content-id\\s*=\\s*(.*?)[^>]*?>";
    /**
     * Group 3 is the quoted id value; only the all-lowercase or all-uppercase attribute name is
     * matched.
     */
    public static final String VIDEO_ID_CONTENT = "(data-content-id|DATA-CONTENT-ID)=(\"|')(.*?)(\"|')";

    public TagImageManager() {
    }

    // 在使用之前先过滤一下html标签。
    public static String stripHtml(String content) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content}, (Object) null, patchRedirect, true, 7706, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Null and empty input both give an empty string, so getContentLength adds zero text
        // length for them.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Script and style blocks are removed first so their inner text goes with them; stripping
        // tags first would leave that text behind.
        Pattern p_script = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(content);
        content = m_script.replaceAll("");
        Pattern p_style = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(content);
        content = m_style.replaceAll("");
        // Runs after the script and style passes, so what is left of any tag, including unmatched
        // openers, is cut as one <...> span.
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(content);
        content = m_html.replaceAll("");
        // Because \s* also matches the empty string, this removes every whitespace character,
        // spaces between words included: "hi there" becomes "hithere", so text length never counts
        // spaces.
        Pattern p_whitespace = Pattern.compile("\\s*|\t|\r|\n", Pattern.CASE_INSENSITIVE);
        Matcher m_whitespace = p_whitespace.matcher(content);

        content = m_whitespace.replaceAll("");
        // &nbsp; is dropped before &amp; is decoded, so "&amp;nbsp;" ends up as the literal text
        // "&nbsp;". Example: "<p>a&amp;b</p><script>x()</script>" gives "a&b".
        return content.replaceAll("&nbsp;", "").replaceAll("&amp;", "&").trim();
    }

    // 计算contentLength：图片数 + 视频数 + 文本长度。
    public static int getContentLength(String content) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content}, (Object) null, patchRedirect, true, 7707, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        }
        // Example: "<p>hi there</p><img src=\"a.jpg\">" gives 1 image + 0 videos + 7 for "hithere"
        // = 8.
        int count = 0 + countImages(content) + countVideos(content);
        return count + stripHtml(content).length();
    }

    public static List<String> extractUniqueImageSrcs(String sourceHtml) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sourceHtml}, (Object) null, patchRedirect, true, 7701, new Class[]{String.class}, List.class);
        // Same as extractImageSrcs with byUnique set to true.
        return proxy.isSupport ? (List) proxy.result : extractImageSrcs(sourceHtml, true);
    }

    // 只收集本地图片路径，http(s)地址会被丢弃。
    public static List<String> extractImageSrcs(String sourceHtml, boolean byUnique) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sourceHtml, new Byte((byte) (byUnique ? 1 : 0))}, (Object) null, patchRedirect, true, 7702, new Class[]{String.class, Boolean.TYPE}, List.class);
        if (proxy.isSupport) {
            return (List) proxy.result;
        } else {
            // A new list on each call; null or empty HTML returns it empty.
            List<String> imageSrcList = new ArrayList<>();

            if (TextUtils.isEmpty(sourceHtml)) {
                return imageSrcList;
            } else {
                Pattern pattern = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(sourceHtml);

                while (matcher.find()) {
                    String imgTag = matcher.group();
                    Pattern srcPattern = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')");
                    Matcher srcMatcher = srcPattern.matcher(imgTag);

                    while (srcMatcher.find()) {
                        String src = srcMatcher.group(3);
                        // Decodes &amp; the same way replaceImageSrcs does, so collected paths
                        // match the keys that method looks up.
                        src = src.replaceAll("&amp;", "&");
                        // The http and https checks are case-insensitive through toLowerCase;
                        // remote and empty values are logged as dropped and not collected.
                        if (!TextUtils.isEmpty(src) && !src.toLowerCase().startsWith("http://") && !src.toLowerCase().startsWith("https://")) {
                            if (imageSrcList.contains(src) && byUnique) {
                                MasterLog.logErrorWithTag(logTag, "repeat pic:" + src);
                                continue;
                            }

                            MasterLog.d(logTag, "add pic:" + src);
                            imageSrcList.add(src);
                            continue;
                        }
                        MasterLog.logErrorWithTag(logTag, "drop pic:" + src);
                    }
                }

                return imageSrcList;
            }
        }
    }

    /**
     * Unlike extractImageSrcs, counts every non-empty src value, http and https included, and does
     * not skip repeats.
     */
    public static int countImages(String sourceHtml) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sourceHtml}, (Object) null, patchRedirect, true, 7704, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        } else {
            MasterLog.d(logTag, "sourceHtml:" + sourceHtml);
            int count = 0;
            if (TextUtils.isEmpty(sourceHtml)) {
                return count;
            } else {
                Pattern pattern = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(sourceHtml);

                while (matcher.find()) {
                    String imgTag = matcher.group();
                    Pattern srcPattern = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')");
                    Matcher srcMatcher = srcPattern.matcher(imgTag);

                    while (srcMatcher.find()) {
                        String src = srcMatcher.group(3);
                        if (!TextUtils.isEmpty(src)) {
                            ++count;
                        }
                    }
                }

                MasterLog.d(logTag, "img count:" + count);
                return count;
            }
        }
    }

    // 根据正则筛选出data-content-id片段并计数
    public static int countVideos(String sourceHtml) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sourceHtml}, (Object) null, patchRedirect, true, 7705, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        } else {
            MasterLog.d(logTag, "sourceHtml:" + sourceHtml);
            int count = 0;
            if (TextUtils.isEmpty(sourceHtml)) {
                return count;
            } else {
                Pattern pattern = Pattern.compile("<video.*data-content-id\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(sourceHtml);

                while (matcher.find()) {
                    String videoTag = matcher.group();
                    Pattern idPattern = Pattern.compile("(data-content-id|DATA-CONTENT-ID)=(\"|')(.*?)(\"|')");
                    Matcher idMatcher = idPattern.matcher(videoTag);

                    // Each non-empty id counts once, so a line holding two video tags with ids
                    // adds 2.
                    while (idMatcher.find()) {
                        String src = idMatcher.group(3);
                        MasterLog.d(logTag, "video_id is : " + src);
                        if (!TextUtils.isEmpty(src)) {
                            ++count;
                        }
                    }
                }

                MasterLog.d(logTag, "video_id count:" + count);
                return count;
            }
        }
    }

    /**
     * The map keys are local paths after &amp; decoding, and the values are the replacement URLs;
     * a null or empty map leaves each local path in place.
     */
    public static String replaceImageSrcs(String sourceHtml, Map<String, String> remoteImgList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sourceHtml, remoteImgList}, (Object) null, patchRedirect, true, 7703, new Class[]{String.class, Map.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        } else {
            MasterLog.d(logTag, "sourceHtml:" + sourceHtml);
            // Null or empty HTML is returned as given, with no rewriting.
            if (TextUtils.isEmpty(sourceHtml)) {
                return sourceHtml;
            } else {
                Pattern pattern = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(sourceHtml);

                // The matcher keeps scanning the string it was created with, so the reassignments
                // of sourceHtml below never shift or hide later matches.
                while (matcher.find()) {
                    String imgTag = matcher.group();
                    Pattern srcPattern = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')");
                    Matcher srcMatcher = srcPattern.matcher(imgTag);

                    while (srcMatcher.find()) {
                        String srcAttr = srcMatcher.group();
                        String src = srcMatcher.group(3);
                        src = src.replaceAll("&amp;", "&");
                        // A src found in the map is swapped for its mapped value; otherwise the
                        // decoded local value is written back.
                        if (remoteImgList != null && !remoteImgList.isEmpty() && remoteImgList.keySet().contains(src)) {
                            src = remoteImgList.get(src);
                        }

                        if (!TextUtils.isEmpty(src)) {
                            sourceHtml = sourceHtml.replace(" " + srcAttr, " data-src=\"" + src + "\"");
                        }
                    }
                }

                MasterLog.d(logTag, "target Html:" + sourceHtml);
                return sourceHtml;
            }
        }
    }
}
