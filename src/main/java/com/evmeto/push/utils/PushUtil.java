/*
 * Edits push tags kept as one comma-separated string and turns them into arrays of the imported
 * com.igexin.sdk Tag class. addTag and deleteTag split the stored string with string2ArrayTag,
 * edit the pieces and rejoin them with list2StringTag. getTags filters the split pieces through
 * TagUtil.isValidTagAndAlias before building Tag objects. Every method first hands its arguments
 * to PatchProxy and returns the proxy's result instead when it reports support.
 */
package com.evmeto.push.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.igexin.sdk.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 标签工具集合
 */

public final class PushUtil {
    public static PatchRedirect patch$Redirect;
    /**
     * Used by both splitting and joining. split treats it as a regex, which a comma matches
     * literally.
     */
    public static final String DIVIDER_CHAR = ",";

    /**
     * 将tags转成个推sdk tags所需要的对象数组
     */
    @NonNull
    public static Tag[] convertTags(Map<String, String> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, patch$Redirect, true, 10217, new Class[]{Map.class}, Tag[].class);
        if (result.isSupport) {
            return (Tag[]) result.result;
        }
        // Only the map's values become tag names and the keys are ignored. For example, {a=x, b=y}
        // yields two Tags named x and y, in key-set iteration order.
        Tag[] tags = new Tag[map.size()];
        List<Tag> tagList = new ArrayList<>();
        for (String key : map.keySet()) {
            String value = map.get(key);
            Tag tag = new Tag();
            tag.setName(value);
            tagList.add(tag);
        }
        for (int i = 0; i < tagList.size(); i++) {
            tags[i] = tagList.get(i);
        }
        return tags;
    }

    /**
     * 添加标签
     */
    @NonNull
    public static String addTag(String oldTag, String newTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldTag, newTag}, null, patch$Redirect, true, 10221, new Class[]{String.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // A null or empty oldTag makes string2ArrayTag return null, so newTag is returned alone.
        // For example, addTag("a,b", "c") gives "a,b,c", while addTag("a,b", "b") returns "a,b"
        // unchanged.
        String[] oldStrArray = string2ArrayTag(oldTag);
        if (oldStrArray == null || oldStrArray.length <= 0) {
            return newTag;
        }
        List<String> tagList = new LinkedList<>(Arrays.asList(oldStrArray));
        if (!tagList.contains(newTag)) {
            tagList.add(newTag);
        }
        return list2StringTag(tagList);
    }

    /**
     * 删除标签
     */
    @NonNull
    public static String deleteTag(String oldTag, String newTag/*新增或删除*/) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldTag, newTag}, null, patch$Redirect, true, 10222, new Class[]{String.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // This substring test is only a quick exit: "ab" contains "b" and passes it. The exact
        // per-element comparison below decides what is actually removed.
        if (TextUtils.isEmpty(oldTag) || !oldTag.contains(newTag)) {
            return oldTag;
        }
        String[] oldStrArray = string2ArrayTag(oldTag);
        if (oldStrArray == null || oldStrArray.length <= 0) {
            return oldTag;
        }
        // Going through a HashSet also collapses duplicate tags and drops the original order. The
        // survivors of deleteTag("a,b,c", "b") are therefore joined in HashSet iteration order.
        Set<String> tagSet = new HashSet<>(Arrays.asList(oldStrArray));
        List<String> list = new LinkedList<>();
        for (Iterator<String> iterator = tagSet.iterator(); iterator.hasNext(); ) {
            String tag = iterator.next();
            if (TextUtils.equals(tag, newTag)) {
                // Removing through the iterator keeps the loop valid. Only the list is used
                // afterwards.
                iterator.remove();
            } else {
                list.add(tag);
            }
        }
        return list2StringTag(list);
    }

    @NonNull
    public static Tag[] getTags(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, patch$Redirect, true, 10216, new Class[]{String.class}, Tag[].class);
        if (result.isSupport) {
            return (Tag[]) result.result;
        }
        if (TextUtils.isEmpty(value)) {
            return new Tag[0];
        }
        String[] strings = value.split(PushUtil.DIVIDER_CHAR);
        List<String> tagList = new LinkedList<>();
        // Empty pieces from doubled commas are skipped, as are repeats. Pieces with characters
        // outside letters, digits, underscore and hyphen are dropped, e.g. "a,,b,a,c d" keeps a
        // and b.
        for (String candidate : strings) {
            if (TextUtils.isEmpty(candidate) || tagList.contains(candidate)) {
                continue;
            }
            if (TagUtil.isValidTagAndAlias(candidate)) {
                tagList.add(candidate);
            }
        }
        if (!tagList.isEmpty()) {
            Tag[] tags = new Tag[tagList.size()];
            for (String tagValue : tagList) {
                Tag tag = new Tag();
                // A value rejected by Tag.isValidTagValue leaves its array slot null; the array
                // does not shrink. indexOf finds the right slot because tagList holds no
                // duplicates.
                if (tag.isValidTagValue(tagValue)) {
                    tag.setName(tagValue);
                    tags[tagList.indexOf(tagValue)] = tag;
                }
            }
            return tags;
        } else {
            return new Tag[0];
        }
    }

    @NonNull
    public static String list2StringTag(List<String> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, patch$Redirect, true, 10220, new Class[]{List.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        // A null or empty list gives an empty string. Otherwise items are joined with commas and
        // no trailing comma, e.g. [a, b] becomes "a,b".
        if (list == null || list.isEmpty()) {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            if (i < list.size() - 1) {
                sb.append(list.get(i)).append(PushUtil.DIVIDER_CHAR);
            } else if (i == (list.size() - 1)) {
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Same joining as list2StringTag, but over an array. StringBuilder appends a null element as
     * the text "null".
     */
    public static String array2StringTag(String[] array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, patch$Redirect, true, 10219, new Class[]{String[].class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        if (array == null || array.length <= 0) {
            return "";
        }
        for (int i = 0; i < array.length; i++) {
            if (i < array.length - 1) {
                sb.append(array[i]).append(PushUtil.DIVIDER_CHAR);
            } else if (i == (array.length - 1)) {
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Inverse of the join. It returns null, not an empty array, for null or empty input, which is
     * why callers test for null. String.split also drops trailing empty pieces, so "a,b," gives
     * [a, b].
     */
    public static String[] string2ArrayTag(String tags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tags}, null, patch$Redirect, true, 10218, new Class[]{String.class}, String[].class);
        if (result.isSupport) {
            return (String[]) result.result;
        }
        if (!TextUtils.isEmpty(tags)) {
            return tags.split(PushUtil.DIVIDER_CHAR);
        }
        return null;
    }
}
