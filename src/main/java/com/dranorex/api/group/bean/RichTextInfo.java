/*
 * Holds a rich-text post: its body, title, summary, and view and comment counts as strings, plus a
 * nested Cover with the cover image's URL, width and height, size, type and extension.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class RichTextInfo implements Serializable {

    public static PatchRedirect patch$Redirect;

    public Cover cover;

    public String content;
    public String title;
    public String abstractText;
    public String viewNum;
    public String commentNum;

    public static class Cover implements Serializable{

        public static PatchRedirect patch$Redirect;

        public String imgUrl;
        public String width;
        public String height;
        public long size;
        public int imgType;
        public String ext;
    }
}
