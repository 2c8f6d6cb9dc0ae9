/*
 * Holds one image folder for the picker: its name, its path, the ImageItem list inside it and a
 * cover image, all kept Serializable.
 */
package com.evmeto.ybimagepicker.image_picker.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {

    public static PatchRedirect patch$Redirect;

    public String name; // 图片文件夹名称
    public String path;

    public ArrayList<ImageItem> images;

    public ImageItem cover;


    /**
     * Folders match when both path and name are equal ignoring case, so "/DCIM" and "/dcim" count
     * as one folder; a non-folder argument fails the cast and falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        // When the proxy reports support, its result is returned instead of the comparison below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, patch$Redirect, false, 1818, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        try {
            ImageFolder other = (ImageFolder) o;
            return path.equalsIgnoreCase(other.path) && name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
