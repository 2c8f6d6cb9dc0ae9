/*
 * Describes one picked image: its file data (path, name, MIME type, size, dimensions, rotation),
 * its processing state (compressed and temporary copy), and its upload state (url and flag);
 * Serializable, so it can be stored or passed as a whole.
 */
package com.evmeto.ybimagepicker.image_picker.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public static PatchRedirect patch$Redirect;

    public String path;
    public String name;
    public String mimeType;
    public long addTime;
    public boolean hasCompressed;//是否已经压缩过了？
    public int degree;//旋转角度

    public String tempPath;//如果进行了裁剪或者压缩，需要记录下来

    public long size;
    public int width;
    public int height;

    public String url;//当上传到服务器后，请将url记录
    public boolean hasUploaded;


    public ImageItem() {
    }

    /**
     * Items match on case-insensitive path plus identical addTime, so the same path added at two
     * different times counts as two items; an argument of another type falls back to identity
     * comparison.
     */
    @Override
    public boolean equals(Object o) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{o}, this,
                patch$Redirect, false, 1840,
                new Class[]{Object.class}, Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return (boolean) patchProxyResult.result;
        }
        try {
            ImageItem other = (ImageItem) o;
            return this.path.equalsIgnoreCase(other.path) && this.addTime == other.addTime;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

}
