/*
 * Holds static settings for the image preview module: a fixed base URL, a changeable domain, an
 * enabled flag, and a nested host and version pair.
 */
package com.evmeto.previewimage.module_image_preview;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ImagePreviewConst {

    public static PatchRedirect patchRedirect;
    public static final String baseUrl = "https://api.example";
    public static String yubaDomain = "m.example";
    public static boolean enabled = true;

    public static class DYURL{
        public static PatchRedirect patchRedirect;
        public static String host = "api.example";
        public static String version  = "4.0";
    }
}
