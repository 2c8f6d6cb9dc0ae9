/*
 * Rewrites image URLs for the preview loader and memoizes each result in urlCache. getConvertedUrl
 * returns the empty string for empty input, and returns the URL unchanged when
 * PreviewImageUtil.parseImageSize reports a dimension of 10000 or more. Otherwise it reads or
 * fills urlCache, calling toOssUrl only on a miss. toOssUrl rebuilds a URL through YbOssImageUri
 * only when its host equals one of the two host constants, and passes every other URL through. The
 * loader uses the converted string both as the download address and as its ImageLruCacheManager
 * key.
 */
package com.evmeto.previewimage.module_image_preview.module;

import android.net.Uri;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.previewimage.PreviewImageUtil;
import com.evmeto.previewimage.oss.ImageConfig;
import com.evmeto.previewimage.oss.YbOssImageUri;

import java.util.HashMap;
import java.util.Map;

public class UriConvertModule {
    public static final String CDN_IMG_HOST = "img.cdn.example";
    public static final String SERVER_IMG_HOST = "img1.imageserver.example";

    public static PatchRedirect patchRedirect;

    public static UriConvertModule instance;

    // 转换结果缓存
    public Map<String, String> urlCache = new HashMap<>();

    /**
     * Lazily creates the one shared instance, with the same double-checked locking as
     * ImageLruCacheManager.
     */
    public static UriConvertModule getInstance() {
        PatchProxyResult getInstancePatchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2634, new Class[0], UriConvertModule.class);
        if (getInstancePatchProxyResult.isSupport) {
            return (UriConvertModule) getInstancePatchProxyResult.result;
        }
        if (instance == null) {
            synchronized (UriConvertModule.class) {
                if (instance == null) {
                    instance = new UriConvertModule();
                }
            }
        }
        return instance;
    }

    public String getConvertedUrl(String originalUrl, int width, int height, boolean needWebp) {
        PatchProxyResult getConvertedUrlPatchProxyResult = PatchProxy.proxy(new Object[]{originalUrl, new Integer(width), new Integer(height), new Byte(needWebp ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2635, new Class[]{String.class, int.class, int.class, boolean.class}, String.class);
        if (getConvertedUrlPatchProxyResult.isSupport) {
            return (String) getConvertedUrlPatchProxyResult.result;
        }
        if (TextUtils.isEmpty(originalUrl)) {
            return "";
        }

        // Oversized images skip both the rewrite and the memo: if the value at index 0 or 1
        // reaches 10000, originalUrl is returned as it is and nothing is stored.
        int[] size = PreviewImageUtil.parseImageSize(originalUrl);
        if (size[1] >= 10000 || size[0] >= 10000) {
            return originalUrl;
        }

        // The key puts the sizes first: "a.jpg", 720, 0 gives "720x0|a.jpg". toOssUrl ignores the
        // sizes, so only the url affects the result.
        String key = width + "x" + height + "|" + originalUrl;
        // A repeated key returns the stored string without parsing the URL again. The same URL
        // with another width or height makes a new entry holding an identical value.
        if (urlCache.containsKey(key)) {
            return urlCache.get(key);
        }

        String convert = toOssUrl(originalUrl);
        urlCache.put(key, convert);
        return convert;
    }

    /**
     * Uri.getHost returns null for a string without a host, such as a relative path, and null
     * equals neither constant, so such input comes back unchanged.
     */
    private String toOssUrl(String imageUrl) {
        PatchProxyResult toOssUrlPatchProxyResult = PatchProxy.proxy(new Object[]{imageUrl}, this, patchRedirect, false, 2636, new Class[]{String.class}, String.class);
        if (toOssUrlPatchProxyResult.isSupport) {
            return (String) toOssUrlPatchProxyResult.result;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        Uri uri = Uri.parse(imageUrl);
        String host = uri.getHost();
        if (CDN_IMG_HOST.equals(host) || SERVER_IMG_HOST.equals(host)) {
            ImageConfig config = YbOssImageUri.createImageConfig(imageUrl);
            YbOssImageUri ossImageUri = new YbOssImageUri(config);
            return ossImageUri.toString();
        }
        return imageUrl;
    }
}
