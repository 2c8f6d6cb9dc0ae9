/*
 * Turns a stored image URL into a processed image URL: toString normalizes it, swaps in a
 * placeholder for flagged images, then appends resize, quality and format parameters. normalizeUrl
 * and buildProcessParams share state through instance fields: the first writes the parsed sizes
 * and normalized url, the second reads them, so the order of calls in toString matters. Any
 * exception while parsing makes toString return the original URL unchanged.
 */
package com.evmeto.previewimage.oss;

import android.net.Uri;
import android.text.TextUtils;

/**
 * @Name: YbOssImageUri
 * @Description: 图片URL裁剪拼接工具类
 */
public class YbOssImageUri {
    public static final String OSS_PROCESS_PREFIX = "x-oss-process=image";
    public static final String IMG_DATA_HOST = "img.imagecdn.example/data";
    public static final String OSS_HOST = "imgoss.imagecdn.example/bj";
    // 违规图片占位图URL
    public static final String FORBIDDEN_IMAGE_URL = "https://imgoss.imagecdn.example/bj/admin/forbidden.jpg";
    // 审核中占位图URL
    public static final String REVIEW_IMAGE_URL = "https://imgoss.imagecdn.example/bj/admin/review.jpg";

    public int width = 0;
    public int height = 0;
    public int fallbackWidth = 0;
    public int fallbackHeight = 0;

    public String url;
    public ImageConfig config;

    public YbOssImageUri(ImageConfig config) {
        this.config = config;
    }

    private String buildResizeParams() {
        String result = "";
        if (this.config instanceof ResizeConfig) {
            result = buildProcessParams((ResizeConfig) config);
        }
        return result;
    }

    @Override
    public String toString() {
        String result = "";
        try {
            // Any parse failure, such as a non-numeric size in the file name, lands in the catch
            // and returns the raw config.url.
            url = normalizeUrl(config.url);
            if (TextUtils.isEmpty(url)) {
                return url;
            } else if (url.contains("_forb")) {
                return FORBIDDEN_IMAGE_URL;
            } else if (url.contains("_review")) {
                return REVIEW_IMAGE_URL;
            }
            // normalizeUrl leaves the URL ending in ? or cut just before i=, so the parameters
            // attach as the query.
            result = url + buildResizeParams();
        } catch (Exception e) {
            return config.url;
        }
        return result;
    }

    public String normalizeUrl(String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            int w, h;
            Uri uri = Uri.parse(url);
            String segment = uri.getLastPathSegment();
            // 文件名形如 name.宽x高.ext 时解析出宽高
            if (!TextUtils.isEmpty(segment) && segment.contains("x")) {
                w = Integer.parseInt(segment.substring(segment.indexOf(".") + 1, segment.indexOf("x")));
                h = Integer.parseInt(segment.substring(segment.indexOf("x") + 1, segment.lastIndexOf(".")));
                url = url.replace("." + w + "x" + h, "");
                // Two non-zero sizes become the primary width and height; if one is zero, the
                // other, when positive, is kept only as a fallback, e.g. 0x300 sets fallbackHeight
                // to 300.
                if (w != 0 && h != 0) {
                    width = w;
                    height = h;
                } else {
                    if (w > 0) {
                        fallbackWidth = w;
                    }
                    if (h > 0) {
                        fallbackHeight = h;
                    }
                }
            }
            // Cuts everything from i= onward, keeping the separator before it, or else appends ?
            // so a query can follow; e.g. pic.jpg?i=abc becomes pic.jpg?.
            url = url.contains("i=") ? url.substring(0, url.indexOf("i=")) : url + "?";
            // Rewrites the data host to the processing host; other hosts are left as they are.
            url = url.replace(IMG_DATA_HOST, OSS_HOST);

            return url;
        }
    }

    public String buildProcessParams(ResizeConfig resizeConfig) {
        // Config sizes win when positive; otherwise the values parsed by normalizeUrl are used.
        int height = resizeConfig.height > 0 ? resizeConfig.height : this.height;
        int width = resizeConfig.width > 0 ? resizeConfig.width : this.width;
        int fallbackWidth = resizeConfig.fallbackWidth > 0 ? resizeConfig.fallbackWidth : this.fallbackWidth;
        int fallbackHeight = resizeConfig.fallbackHeight > 0 ? resizeConfig.fallbackHeight : this.fallbackHeight;

        StringBuilder builder = new StringBuilder(OSS_PROCESS_PREFIX);

        // Only the first size that passes adds /resize with a mode, later ones append to it, and
        // sizes of 4096 or more are skipped. With height 300, width 200 and a non-gif URL the
        // result is x-oss-process=image/resize,<mode>,h_300,w_200/format,webp, where <mode> is
        // OssUtil.getResizeMode(mode).
        if (height > 0 && height < 4096) {
            builder.append(builder.toString().contains("resize") ? "" : "/resize," + OssUtil.getResizeMode(resizeConfig.mode));
            builder.append(",h_").append(height);
        }
        if (width > 0 && width < 4096) {
            builder.append(builder.toString().contains("resize") ? "" : "/resize," + OssUtil.getResizeMode(resizeConfig.mode));
            builder.append(",w_").append(width);
        }
        // When no primary size opened the resize step, a fallback size opens it with mode 1
        // instead of the config mode.
        if (fallbackWidth > 0 && fallbackWidth < 4096) {
            builder.append(builder.toString().contains("resize") ? "" : "/resize," + OssUtil.getResizeMode(1));
            builder.append(",w_").append(fallbackWidth);
        }
        if (fallbackHeight > 0 && fallbackHeight < 4096) {
            builder.append(builder.toString().contains("resize") ? "" : "/resize," + OssUtil.getResizeMode(1));
            builder.append(",h_").append(fallbackHeight);
        }

        if (resizeConfig.quality > 0) {
            builder.append("/quality").append(",Q_").append(resizeConfig.quality);
        }

        // A .gif URL keeps gif output unless it contains _static.gif; every other URL gets webp.
        // This reads the url field, so normalizeUrl must have run first.
        if (url.contains(".gif") && !url.contains("_static.gif")) {
            builder.append("/format").append(",gif");
        } else {
            builder.append("/format").append(",webp");
        }
        return builder.toString();
    }

    /**
     * Returns a ResizeConfig with no sizes set, so only parsed sizes and the format step apply
     * until its setters are used.
     */
    public static ImageConfig createImageConfig(String url) {
        return new ResizeConfig(url);
    }
}
