/*
 * Plain holder for one image metric record, carrying only the image address.
 */
package com.evmeto.lib.hawkeye.performancetool.metric;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class Image {
    public static PatchRedirect patch$Redirect;
    /**
     * 泄露的图片地址
     */
    public String url;
}
